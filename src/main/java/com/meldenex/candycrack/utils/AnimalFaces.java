package com.meldenex.candycrack.utils;

import java.io.Serializable;

/**
 * A face as a pair of drawable ids: the normal face and the other face a power shows. Two pairs
 * are equal when both ids are.
 */
public class AnimalFaces implements Serializable {
	/**
	 * Kept fixed so stored boards that hold faces still read back after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	private final int normalFaceId;
	private final int otherFaceId;

	public AnimalFaces(int normalFaceId, int otherFaceId) {
		this.normalFaceId = normalFaceId;
		this.otherFaceId = otherFaceId;
	}

	public int getNormalFaceId() {
		return normalFaceId;
	}

	public int getOtherFaceId() {
		return otherFaceId;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AnimalFaces)) {
			return false;
		}
		AnimalFaces other = (AnimalFaces) o;
		return normalFaceId == other.normalFaceId && otherFaceId == other.otherFaceId;
	}

	@Override
	public int hashCode() {
		// Matches equals by combining both ids, so equal pairs hash alike; e.g. ids 3 and 4 give
		// 31 * 3 + 4 = 97.
		return 31 * normalFaceId + otherFaceId;
	}
}
