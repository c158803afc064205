/*
 * Plain holder for a grid row and column, set once in the constructor.
 */
package mivevan;

public class CellPosition
{
	int row;
	int column;
	public CellPosition(int row, int column)
	{
		this.row = row;
		this.column = column;
	}
}
