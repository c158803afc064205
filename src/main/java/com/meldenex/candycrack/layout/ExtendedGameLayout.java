/*
 * A tutorial version of the game grid that stages one hinted swap, picked by
 * levelManager.getType() (1, 2 or 3). createGrid fills the board, overrides a few cells with fixed
 * faces, and builds a matching grid of background views and a text hint. onLayout keeps each
 * background on its animal's bounds and places the hint beside the staged cells. onTouchEvent
 * swallows touches on other cells and swipes in other directions before passing the rest to
 * GameLayout. The first scheduleDrop clears the highlights and hides the hint.
 */
package com.meldenex.candycrack.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenex.candycrack.R;
import com.meldenex.candycrack.utils.AnimalFaces;
import com.meldenex.candycrack.views.AnimalView;

import mivevan.DisplayUtils;
import mivevan.AnimalFaces2;
import mivevan.PowerFactory;
import mivevan.FontLoader;
import mivevan.ScreenScaler;

import java.util.ArrayList;
import java.util.Random;

public class ExtendedGameLayout extends GameLayout {
	public ExtendedGameLayout(Context context) {
		super(context);
		initViews(context);
	}
	public ExtendedGameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	public ExtendedGameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private TextView hintView;
	/**
	 * Indexed [row][column] like animals, with one background view per cell.
	 */
	private ImageView[][] cellBackgrounds;
	/**
	 * clearColor is transparent and marks the staged cells; hintRight and hintBottom are the fixed
	 * far corners of the hint box.
	 */
	private int cellColor, hintRight, hintBottom, clearColor;
	/**
	 * Finger travel in pixels beyond which onTouchEvent treats a move as a swipe in that
	 * direction.
	 */
	private float swipeThreshold;
	/**
	 * Called from every constructor, so the hint view and sizes exist before createGrid or
	 * onLayout run.
	 */
	private void initViews(Context context){
		hintView = new TextView(context);
		hintView.setTextColor(Color.WHITE);
		hintView.setTextSize(ScreenScaler.getScaledSize(16, context));
		hintView.setTypeface(FontLoader.getTypeface(context));
		
		cellColor = getResources().getColor(R.color.cell_backround);
		hintBottom = (int)DisplayUtils.dpToPx(400, context);
		hintRight = (int)DisplayUtils.dpToPx(300, context);
		
		clearColor = getResources().getColor(android.R.color.transparent);
		// The int cast drops any fraction, so 5dp at density 1.5 gives 7.5 and is stored as 7.
		swipeThreshold = (int)DisplayUtils.dpToPx(5, context);
	}
	
	@Override
	protected void createGrid() {
		Random rnd = new Random();
		// The first three faces serve as the fixed tutorial pieces, so faces must hold at least
		// three entries.
		AnimalFaces bonusItem = AnimalFaces2.faces[0];
		AnimalFaces cherry = AnimalFaces2.faces[1];
		AnimalFaces grape = AnimalFaces2.faces[2];

		animals = new AnimalView[getRowCount()][getColumnCount()];
		cellBackgrounds = new ImageView[getRowCount()][getColumnCount()];
		
		for (int i = 0; i < getRowCount(); i++) {
			for (int j = 0; j < getColumnCount(); j++) {
				animals[i][j] = new AnimalView(getContext());
				cellBackgrounds[i][j] = new ImageView(getContext());
				cellBackgrounds[i][j].setBackgroundColor(cellColor);
				
				animals[i][j].setIJ(i, j);
				animals[i][j].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				
				// Each cell starts from pickFace applied to a random candidate; the type branches
				// below may replace it before it is set.
				AnimalFaces piece = pickFace(i, j,
						AnimalFaces2.faces[rnd.nextInt(AnimalFaces2.faces.length)], 0);
				
				// Type 1 puts cherry in row 2 and bonusItem in rows 0, 1 and 3 of columns 0 and 1;
				// swapping (2,0) with (3,0) gives bonusItem in rows 0–2 of column 0.
				if(levelManager.getType() == 1){					
					hintView.setText("Swap these two candies to burst");
					
					if(i >= 0 && i < 4){
						if(j < 2){
							piece = ((i >= 0 && i < 2) || i == 3) ? bonusItem : cherry;
							
							if(j == 0){
								cellBackgrounds[i][j].setBackgroundColor(clearColor);
							}
							
							if(i == 2 || i == 3){
								if(j == 0){
									cellBackgrounds[i][j].setBackgroundResource(R.drawable.line_bg);
								}
							}
						}
					}					
				}
				
				// Type 2 fills column 0 with bonusItem and column 1 with cherry in rows 0, 1 and
				// 3, then sets grape at (2,0) and bonusItem at (2,1); swapping row 2 gives
				// bonusItem in all four rows of column 0.
				if(levelManager.getType() == 2){					
					hintView.setText("Swap these two candies to generate power");
					
					if(i >= 0 && i < 4){
						if(j < 2){
							if(((i >= 0 && i < 2) || i == 3) && j == 0) piece = bonusItem;
							if(((i >= 0 && i < 2) || i == 3) && j == 1) piece = cherry;
							
							if(j == 0){
								cellBackgrounds[i][j].setBackgroundColor(clearColor);
							}
							
							if(i == 2){
								if(j == 0){
									cellBackgrounds[i][j].setBackgroundResource(R.drawable.line_bg);
									piece = grape;
								}
								if(j == 1){
									cellBackgrounds[i][j].setBackgroundResource(R.drawable.line_bg);
									piece = bonusItem;
								}
							}
						}
					}					
				}
				
				// Type 3 sets bonusItem at (0,0) and cherry at (0,1); setBackgroundResource
				// replaces the transparent colour just set.
				if(levelManager.getType() == 3){			
					hintView.setText("Swap these two power candies for ripple effect");
					
					if(i == 0){
						if(j == 0){
							cellBackgrounds[i][j].setBackgroundColor(clearColor);
							cellBackgrounds[i][j].setBackgroundResource(R.drawable.line_bg);
							piece = bonusItem;
						}
						
						if(j == 1){
							cellBackgrounds[i][j].setBackgroundColor(clearColor);
							cellBackgrounds[i][j].setBackgroundResource(R.drawable.line_bg);
							piece = cherry;
						}
					}					
				}

				// Set only after all type overrides, so the last assignment to piece wins.
				animals[i][j].setAnimalFace(piece);
				
				if(levelManager.getType() == 3 ){
					if(i == 0 && (j == 0 || j == 1)){
						// Both staged type 3 pieces carry a power, so swapping them combines two
						// powers.
						animals[i][j].setPower(PowerFactory.createPower(animals[i][j], 1 , getContext()));
					}
				}				

				addView(animals[i][j]);
				addView(cellBackgrounds[i][j]);
			}
		}
		
		// Guard against adding the hint twice when createGrid runs again, since a view with a
		// parent cannot be added.
		if(hintView.getParent() == null)
			addView(hintView);
		
		// Brought to front so the hint is drawn over the cells and backgrounds added after it.
		hintView.setVisibility(View.VISIBLE);
		hintView.bringToFront();
	}
	
	@Override
	public synchronized void scheduleDrop(ArrayList<AnimalView> removed,
			long combo) {
		// The tutorial visuals are cleared only after the superclass has scheduled the drop.
		super.scheduleDrop(removed, combo);
		
		// Null when scheduleDrop runs before createGrid has built the backgrounds.
		if (null != cellBackgrounds)
			for (int i = 0; i < getRowCount(); i++) {
				for (int j = 0; j < getColumnCount(); j++) {
					if (null != cellBackgrounds[i][j]) {
						// Removing the drawable drops line_bg; the colour set next then leaves
						// every cell transparent.
						if (cellBackgrounds[i][j].getBackground() != null){
							cellBackgrounds[i][j]
								.setBackgroundDrawable(null);
						}
						cellBackgrounds[i][j].setBackgroundColor(clearColor);
					}
				}
			}
		
		// Hides the hint after the first drop; only createGrid makes it visible again.
		hintView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// Runs after super.onLayout has positioned the animals, so each background takes its
		// animal's final bounds.
		for (int i = 0; i < getRowCount(); i++) {
			for (int j = 0; j < getColumnCount(); j++) {
				if (null != animals[i][j]) {
					int l = animals[i][j].getLeft();
					int t = animals[i][j].getTop();
					int r = animals[i][j].getRight();
					int b = animals[i][j].getBottom();

					cellBackgrounds[i][j].layout(l, t, r, b);
				}
			}
		}
		
		// The hint starts just right of or below the highlighted cell and runs to fixed 300dp by
		// 400dp corners; animals[2][...] assumes at least 3 rows.
		if(levelManager.getType() == 1 && getRowCount() > 0 && getColumnCount() > 0 && null != animals[2][0]){
			hintView.layout(animals[2][0].getRight(), animals[2][0].getTop(), hintRight, hintBottom);
		}
		
		// Type 2 places the hint to the right of (2,1), the right cell of the staged pair.
		if(levelManager.getType() == 2 && getRowCount() > 0 && getColumnCount() > 0 && null != animals[2][1]){
			hintView.layout(animals[2][1].getRight(), animals[2][1].getTop(), hintRight, hintBottom);
		}
		
		// Type 3 places the hint below (0,0), starting at its left edge.
		if(levelManager.getType() == 3 && getRowCount() > 0 && getColumnCount() > 0 && null != animals[0][0]){
			hintView.layout(animals[0][0].getLeft(), animals[0][0].getBottom(), hintRight, hintBottom);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Kept from ACTION_DOWN so that later ACTION_MOVE events can measure direction and distance.
	 */
	private float touchDownX, touchDownY;
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {		
		boolean handled = false; 
		
		// Touches above or left of the padding skip the tutorial checks and go straight to the
		// superclass.
		if(event.getX() >= paddingLeft && event.getY() >= paddingTop){		
			// The cell index is the offset divided by the size of animals[0][0]; with paddingTop
			// 20, y 270 and a cell height of 100, (270 − 20) / 100 gives row 2.
			int i = (int)(event.getY() - paddingTop)/animals[0][0].getHeight();
			int j = (int)(event.getX() - paddingLeft)/animals[0][0].getWidth();
			
			// touches outside the highlighted tutorial cells are swallowed
			if((levelManager.getType() == 1 && ((i != 2 && i != 3) || j != 0)) || 
					(levelManager.getType() == 2 && ((j != 0 && j != 1 ) || i != 2)) || 
					(levelManager.getType() == 3 && (i != 0 || (j != 0 && j != 1 )))
					) return true;
			
			// Only DOWN and MOVE are inspected; any other action on a staged cell passes through.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getX();
				touchDownY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// swipes in any direction other than the hinted swap are swallowed
				switch (levelManager.getType()) {
				case 1:
					
					// Row 2 may move only down and row 3 only up, which allows just the vertical
					// swap between them.
					if(((i == 2 || i == 3) && (Math.abs(touchDownX - event.getX()) > swipeThreshold)) ||
							(i == 2 && (touchDownY - event.getY() > swipeThreshold)) ||
							(i == 3 && (event.getY() - touchDownY > swipeThreshold))) return true;
					
					break;
				
				case 2:
					
					// Type 2 allows only the horizontal swap: column 0 is blocked from moving left
					// and column 1 from moving right, and neither may move vertically.
					if(((j == 0 || j == 1) && (Math.abs(touchDownY - event.getY()) > swipeThreshold)) ||
						(j == 0 && (touchDownX - event.getX() > swipeThreshold)) ||
						(j == 1 && (event.getX() - touchDownX > swipeThreshold)) ) return true;
					
					break;
					
				case 3:
					// Column 1 cannot move right, and neither column may move vertically, which
					// leaves the horizontal swap of (0,0) and (0,1).
					if((j == 1 && (event.getX() - touchDownX > swipeThreshold)) ||
						((j == 0 || j == 1 ) && (Math.abs(event.getY() - touchDownY) > swipeThreshold))) return true;
					
					break;
				default:
					break;
				}
				break;		
			}
		}

		// Every event not swallowed above reaches GameLayout's own swap handling.
		handled = super.onTouchEvent(event);
		
		return handled;
	}
}
