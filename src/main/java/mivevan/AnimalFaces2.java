/*
 * Shared constant tables held as interface fields: two sets of message strings, five face pairs,
 * three power drawables and one scale animation.
 */
package mivevan;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.meldenex.candycrack.R;
import com.meldenex.candycrack.utils.AnimalFaces;

public interface AnimalFaces2 {
	String []gameOverMessages={"Oh!!! ","Wanna try again? "};
	String []almostMessages={"Oops...","You almost made it "};
	// each face is a pair of drawable resource ids
	AnimalFaces[] faces={
		 new AnimalFaces(R.drawable.face_elf, R.drawable.face_elf_other),
		 new AnimalFaces(R.drawable.face_orange, R.drawable.face_orange_other),
		 new AnimalFaces(R.drawable.face_bigmac, R.drawable.face_bigmac_other),
		 new AnimalFaces(R.drawable.face_slime, R.drawable.face_slime_other),
		 new AnimalFaces(R.drawable.face_chilli, R.drawable.face_chilli_other)
	 };
	/**
	 * Read by index; CascadeResolver uses index 0 for every new power piece it creates.
	 */
	int[] powerFaceIds={R.drawable.power_sweep, R.drawable.power_ring, R.drawable.power_glow};
	/**
	 * Grows the view by 4% on each axis around its own centre, with the pivots at 0.5 of its size;
	 * this one instance is shared by everything that reads the field.
	 */
	ScaleAnimation pulseAnimation=new ScaleAnimation(1.0f, 1.04f,1.0f,1.04f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
	
}
