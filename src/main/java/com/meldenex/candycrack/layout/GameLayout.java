/*
 * Hosts a board of AnimalView tiles sized to a tile bitmap, with glaze, frame-animation and
 * highlight layers in each cell, and turns touch drags into tile swaps. A press picks a tile (or
 * fires a PowerOfUniqueness power at once), a move locks onto one axis once it passes a small
 * threshold, and release commits the swap in the animals array, animates it and hands the pair to
 * DelayedSwapTask. Timer tasks call back into the layout through the static forwarders to swap,
 * score, drop and refill. Scoring always flows through levelManager and progressListener and then
 * scheduleAnimations and scheduleDrop, so setActivity and setTimeAndScore must be called before
 * any match or power resolves.
 */
package com.meldenex.candycrack.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.meldenex.candycrack.R;
import com.meldenex.candycrack.powers.PowerOfUniqueness;
import com.meldenex.candycrack.utils.AnimalFaces;
import com.meldenex.candycrack.utils.AnimalViewData;
import com.meldenex.candycrack.views.AnimalView;

import mivevan.SlideAnimation;
import mivevan.DelayedSwapTask;
import mivevan.PowerBurstTask;
import mivevan.FadeOutTask;
import mivevan.DropAndRefillRunnable;
import mivevan.ViewRemovalTask;
import mivevan.RemoveViewsTask;
import mivevan.PollBackgroundTask;
import mivevan.ProgressListener;
import mivevan.BitmapCache;
import mivevan.AnimalViewState;
import mivevan.CascadeResolver;
import mivevan.EffectPlayer;
import mivevan.DisplayUtils;
import mivevan.PowerFactory;
import mivevan.LevelConfig;
import mivevan.AnimalFaces2;
import mivevan.PrefsHelper;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameLayout extends ViewGroup{

	/**
	 * Board size in cells: set in ensureGrid by dividing the view size by the tile size, or taken
	 * from the loaded array in loadGrid.
	 */
	private int rows;
	private int cols;
	/**
	 * Offset of the board's left edge, recomputed in every onLayout and used by onTouchEvent to
	 * map touches to columns.
	 */
	protected int paddingLeft;
	/**
	 * Empty space above the board; onLayout gives all leftover height to it, so the board sits at
	 * the bottom of the view.
	 */
	public int paddingTop;
	/**
	 * Only its width and height are used here, as the size of one cell.
	 */
	private Bitmap tileBitmap;
	/**
	 * Finger travel in pixels (5 dp) that must be exceeded before a drag commits to one axis.
	 */
	private int swipeThreshold;
	/**
	 * Indexed [row][col]; every swap also calls setIJ so each view's own row and column match its
	 * slot.
	 */
	public AnimalView[][] animals;
	/**
	 * The three overlay layers are each built once, in ensureBackgroundViews, with the same
	 * [row][col] shape as animals.
	 */
	private ImageView[][] animatedViews;
	private ImageView[][] backgroundViews;
	private ImageView[][] highlightViews;
	
	/**
	 * Signed drag distance from the touch start along the locked axis; onTouchEvent stops updating
	 * it once the finger is more than one tile away.
	 */
	private float dragOffsetX;
	private float dragOffsetY;
	/**
	 * A value of -1 marks "no active press"; ACTION_MOVE ignores events until both are
	 * non-negative again.
	 */
	private float touchStartX;
	private float touchStartY;
	/**
	 * At most one of the two flags gets set per drag; resetDrag clears both.
	 */
	private boolean draggingVertical;
	private boolean draggingHorizontal;
	/**
	 * While true, onTouchEvent returns false and ignores all input.
	 */
	private boolean inputLocked;
	/**
	 * Tile picked on ACTION_DOWN; finishDrag clears it after committing the swap.
	 */
	private AnimalView draggedView;
	private Drawable[] frameDrawables;
	private AnimationDrawable frameAnimation;
	/**
	 * Total length of one frame animation, summed once in createFrameView; with ten frames at 30
	 * ms each it comes to 300 ms.
	 */
	private int animationDuration;
	private boolean timeOver;
	public LevelConfig levelManager;
	private ProgressListener progressListener;
	
	private Random random = new Random();
	
	/**
	 * Each constructor calls init, which loads the cell size and frames; the grid itself waits for
	 * a known view size in onMeasure.
	 */
	public GameLayout(Context context) {
		super(context);
		
		init();
	}

	public GameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public GameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}
	
	//Accessors used by the timer tasks and runnables working on this layout
	public static float getDragOffsetX(GameLayout layout){
		return layout.dragOffsetX;
	}
	
	public static int getAnimationDuration(GameLayout layout){
		return layout.animationDuration;
	}
	
	public static Bitmap getTileBitmap(GameLayout layout){
		return layout.tileBitmap;
	}
	
	public static ProgressListener getProgressListener(GameLayout layout){
		return layout.progressListener;
	}
	
	public static Random getRandom(GameLayout layout){
		return layout.random;
	}
	
	public static void resetDrag(GameLayout layout){
		layout.resetDrag();
	}
	
	/**
	 * Forwards to the private swap, which also plays the slide animation along the current drag
	 * axis.
	 */
	public static void swapAnimals(GameLayout layout, int fromRow, int fromCol, int toRow, int toCol){
		layout.swapAnimals(fromRow, fromCol, toRow, toCol);
	}
	
	public static void scheduleViewRemoval(GameLayout layout, int delay, ArrayList viewsToRemove){
		layout.scheduleViewRemoval(delay, viewsToRemove);
	}
	
	public static void scheduleRemoveViews(GameLayout layout, long delay, ArrayList viewsToRemove, ArrayList viewsToPollFrom){
		layout.scheduleRemoveViews(delay, viewsToRemove, viewsToPollFrom);
	}
	
	public static void animatePowerMove(GameLayout layout, AnimalView view, int distance, int steps){
		layout.animatePowerMove(view, distance, steps);
	}
	
	public static void schedulePoll(GameLayout layout, AnimalView view, ArrayList scored){
		layout.schedulePoll(view, scored);
	}
	
	public static void resolveMatches(GameLayout layout, ArrayList lastSwappedViews){
		layout.resolveMatches(lastSwappedViews);
	}
	
	/**
	 * Forwards to the private setter; releasing the lock after time ran out runs resolveAll
	 * instead of unlocking.
	 */
	public static void setInputLocked(GameLayout layout, boolean value){
		layout.setInputLocked(value);
	}
	
	public static boolean isDraggingHorizontal(GameLayout layout){
		return layout.draggingHorizontal;
	}
	
	public static ImageView[][] getHighlightViews(GameLayout layout){
		return layout.highlightViews;
	}
	
	public static float getDragOffsetY(GameLayout layout){
		return layout.dragOffsetY;
	}
	
	public static int getRows(GameLayout layout){
		return layout.rows;
	}
	
	public static void spawnPowerAnimal(GameLayout layout){
		layout.spawnPowerAnimal();
	}
	
	public static void dropViews(GameLayout layout, ArrayList scored){
		layout.dropViews(scored);
	}
	
	public static boolean isDraggingVertical(GameLayout layout){
		return layout.draggingVertical;
	}
	
	public static ImageView[][] getAnimatedViews(GameLayout layout){
		return layout.animatedViews;
	}
	
	public int getRowCount(){
		return rows;
	}
	
	/**
	 * Fires PowerBurstTask at once and then every 200 ms, and returns the time the bursts need:
	 * for 4 matched views, 4 × 200 = 800 ms, which callers pass to scheduleDrop as its delay. A
	 * null list starts no timer and returns 0.
	 */
	public long scheduleAnimations(ArrayList<AnimalView> xMatches){
		if(xMatches!=null){
			Timer timer= new Timer();
			timer.schedule(new PowerBurstTask(this, xMatches), 0, 200);
			return xMatches.size()*200;
		}
		return 0;
	}
	
	/**
	 * Each call builds a new AnimationDrawable over the shared frame drawables at 30 ms per frame;
	 * the field keeps only the most recent one.
	 */
	public AnimationDrawable createFrameAnimation(){
		
		frameAnimation= new AnimationDrawable();
		
		for(int i=0; i < frameDrawables.length; i++){
			frameAnimation.addFrame(frameDrawables[i], 30);
		}
		
		return frameAnimation;
	}
	
	/**
	 * The first view gets a slide built from (dx, dy) and the second the mirrored (-dx, -dy), so
	 * the two tiles travel in opposite directions. Both run for 100 ms, while the fixed return of
	 * 150 ms is the delay callers wait before the next step.
	 */
	private int animateSwap(float dx, float dy, AnimalView a1, AnimalView a2){
		
		SlideAnimation slideAnimation1= new SlideAnimation(dx, 0, dy, 0);
		slideAnimation1.setDuration(100);
		
		a1.startAnimation(slideAnimation1);
		
		SlideAnimation slideAnimation2= new SlideAnimation(-dx, 0, -dy, 0);
		slideAnimation2.setDuration(100);
		
		a2.startAnimation(slideAnimation2);
		
		EffectPlayer.getInstance(getContext()).playClickSound();
		
		return 150;
	}
	
	/**
	 * Scans row by row and skips empty cells, so the list follows board order.
	 */
	private ArrayList<AnimalView> findPoweredAnimals(){
		ArrayList<AnimalView> poweredAnimals= new ArrayList<AnimalView>();
		for(int i=0; i < rows; i++){
			for(int j=0; j < cols; j++){
				if(animals[i][j]!=null){
					if(animals[i][j].getPower()!=null)
						poweredAnimals.add(animals[i][j]);
				}
			}
		}
		return poweredAnimals;
	}
	
	/**
	 * Highlights start hidden and are added after the glaze and frame layers, so they draw above
	 * them.
	 */
	private void createHighlightView(int i, int j){
		highlightViews[i][j]= new ImageView(getContext());
		highlightViews[i][j].setBackgroundResource(R.drawable.frost2);
		highlightViews[i][j].setVisibility(View.INVISIBLE);
		addView(highlightViews[i][j]);
	}
	
	/**
	 * Swaps the two array slots and their stored indices before animating. The view that now sits
	 * at the lower index is passed first with a positive offset. For example, dragging from col 2
	 * to col 3 leaves the former col-3 view at col 2, and it gets +tileWidth. With neither drag
	 * flag set, the array still swaps but nothing animates.
	 */
	private void swapAnimals(int fromRow, int fromCol, int toRow, int toCol){
		
		AnimalView tempAnimal= animals[fromRow][fromCol];
		animals[fromRow][fromCol]= animals[toRow][toCol];
		animals[fromRow][fromCol].setIJ(fromRow, fromCol);
		animals[toRow][toCol]= tempAnimal;
		animals[toRow][toCol].setIJ(toRow, toCol);
		
		if(draggingHorizontal){
			if(fromCol < toCol){
				animateSwap(tileBitmap.getWidth(), 0, animals[fromRow][fromCol], animals[toRow][toCol]);
			}
			else{
				animateSwap(tileBitmap.getWidth(), 0, animals[toRow][toCol], animals[fromRow][fromCol]);
			}
		}else if(draggingVertical){
			if(fromRow < toRow){
				animateSwap(0, tileBitmap.getHeight(), animals[fromRow][fromCol], animals[toRow][toCol]);
			}
			else{
				animateSwap(0, tileBitmap.getHeight(), animals[toRow][toCol], animals[fromRow][fromCol]);
			}
		}
	}
	
	/**
	 * The task runs once after delay ms on a fresh Timer; finishDrag passes the 150 ms from
	 * animateSwap, which is longer than the 100 ms slide.
	 */
	private void scheduleSwap(int delay, final int fromRow, final int fromCol, final int toRow, final int toCol){
		Timer timer= new Timer();
		TimerTask task= new DelayedSwapTask(this, fromRow, fromCol, toRow, toCol);
		timer.schedule(task, delay);		
    }
	
	private void scheduleViewRemoval(int delay, final ArrayList<AnimalView> viewsToRemove){
		Timer timer= new Timer();
		TimerTask task= new ViewRemovalTask(this, viewsToRemove);
		timer.schedule(task, delay);		
    }
	
	private void scheduleRemoveViews(long delayToWaitUntilMatchChainsRemove, final ArrayList<AnimalView> viewsToRemove, final ArrayList<Integer> viewsToPollFrom){
		Timer timer= new Timer();
		TimerTask task= new RemoveViewsTask(this, viewsToRemove, viewsToPollFrom);
		timer.schedule(task, delayToWaitUntilMatchChainsRemove);
	}
	
	/**
	 * setWillNotDraw(false) is needed because a ViewGroup skips its own drawing by default.
	 */
	private void init(){
		
		tileBitmap= BitmapCache.getBitmap(R.drawable.tile, getResources());
		
		setWillNotDraw(false);
		
		loadFrameDrawables();
		
		swipeThreshold= (int) DisplayUtils.dpToPx(5, getContext());
		
		random= new Random();
	}
	
	/**
	 * Locks input first so no drag can start while the power's views are scored and removed. Each
	 * powered view in the chain is added to powerPrizes only once.
	 */
	private void activatePower(AnimalView xTarget){
		setInputLocked(true);
		ArrayList<AnimalView> matchChains= xTarget.getPower().getViewsOnPowerDetection(animals, new ArrayList<>(), xTarget);
		int powerScores= 0;
		ArrayList<AnimalView> powerPrizes= new ArrayList<AnimalView>();
		for(AnimalView chain:matchChains){
			
			if(chain.getPower()!=null){
				powerScores= levelManager.powerScore(chain.getPower().getPowerType());
				if(!powerPrizes.contains(chain)){
					powerPrizes.add(chain);
				}
			}
		}
		// Base score comes from the number of views the power collected;
		// CascadeResolver.removeDuplicates then yields the score that is reported.
		int score= levelManager.baseScore(matchChains.size()) + powerScores;
		AnimalViewState result= CascadeResolver.removeDuplicates(new AnimalViewState(matchChains, score, powerPrizes), levelManager);
		progressListener.onProgress(result.getScore());
		
		//Animator for animations from xMatches iteratively
		long highlightDelay= scheduleAnimations(result.getMatches());
		
		//Once all animations have completed, drop things down
		scheduleDrop(result.getBonusAnimals(), highlightDelay);
	}
	
	/**
	 * The view moves vertically by distance over 100 ms per step, and the power overlay gets the
	 * same slide added to its animation set.
	 */
	private void animatePowerMove(AnimalView view, int distance, int steps){
		SlideAnimation slide= new SlideAnimation(0, 0, distance, 0);
		slide.setDuration(100*steps);
		// The accelerating interpolator makes the fall speed up. If a power overlay exists, its
		// current animation must be an AnimationSet, or the cast throws.
		slide.setInterpolator(new AccelerateInterpolator());
		if(view.getPower()!=null && view.getPower().getPowerView()!=null)
			((AnimationSet) view.getPower().getPowerView().getAnimation()).addAnimation(slide);
		view.startAnimation(slide);
	}
	
	/**
	 * Polls every 50 ms after a 50 ms wait; the task receives its own Timer, which is the only
	 * handle that can stop the repeating run.
	 */
	private void schedulePoll(AnimalView view, ArrayList<Integer> scored){
		Timer backgroundTimer= new Timer();
		TimerTask task= new PollBackgroundTask(this, view, backgroundTimer, scored);
		backgroundTimer.schedule(task, 50, 50);
	}
	
	/**
	 * Called from timer threads through the forwarder, so the refill is posted to the UI thread;
	 * the context must be an Activity for the cast to work.
	 */
	private void dropViews(ArrayList<Integer> scored){
		System.out.println("GameLayout.dropViews() called");
		((Activity) getContext()).runOnUiThread(new DropAndRefillRunnable(this, scored));

	}
	
	/**
	 * Each cell gets its own AnimationDrawable, because one drawable can only hold one playback
	 * state. The duration is summed only while it is still 0, so only the first cell's frames are
	 * counted.
	 */
	private void createFrameView(int i, int j){
		animatedViews[i][j]= new ImageView(getContext());
		animatedViews[i][j].setBackgroundDrawable(createFrameAnimation());
		addView(animatedViews[i][j]);
		if(animationDuration <= 0){
			AnimationDrawable d= (AnimationDrawable)animatedViews[i][j].getBackground();
			for(int frame= 0; frame < d.getNumberOfFrames(); frame++){
				animationDuration+= d.getDuration(frame);
			}
		}
	}
	
	/**
	 * The array index is the playback order used by createFrameAnimation.
	 */
	private void loadFrameDrawables(){
		frameDrawables= new Drawable[10];
		frameDrawables[0]= BitmapCache.getDrawable(R.drawable.chilliframe, getResources());
		frameDrawables[1]= BitmapCache.getDrawable(R.drawable.slime0, getResources());
		frameDrawables[2]= BitmapCache.getDrawable(R.drawable.elf0, getResources());
		frameDrawables[3]= BitmapCache.getDrawable(R.drawable.bigmac0, getResources());
		frameDrawables[4]= BitmapCache.getDrawable(R.drawable.orange0, getResources());
		frameDrawables[5]= BitmapCache.getDrawable(R.drawable.bbq0, getResources());
		frameDrawables[6]= BitmapCache.getDrawable(R.drawable.slimezombie0, getResources());
		frameDrawables[7]= BitmapCache.getDrawable(R.drawable.elfzombie0, getResources());
		frameDrawables[8]= BitmapCache.getDrawable(R.drawable.bigmaczombie0, getResources());
		frameDrawables[9]= BitmapCache.getDrawable(R.drawable.orangezombie0, getResources());
	}
	
	/**
	 * Integer division drops partial cells: a 1080×1500 px view with 120 px tiles gives 12 rows
	 * and 9 columns. When a grid already exists, such as one from loadGrid, only the missing
	 * overlay layers are built.
	 */
	private void ensureGrid(){
		if(animals==null){
			rows= getHeight() / tileBitmap.getHeight();
			cols= getWidth() / tileBitmap.getWidth();
			FlurryAgent.logEvent("R:"+rows+"_C:"+cols);
			ensureBackgroundViews();
			createGrid();
		}else{
			ensureBackgroundViews();
		}
	}
	
	/**
	 * Each layer is built only while its array is null, so repeated calls are harmless. Children
	 * draw in the order they were added, and on a fresh board these layers are added before
	 * createGrid adds the animals, so the tiles draw on top.
	 */
	private void ensureBackgroundViews(){
		if(backgroundViews==null){
			backgroundViews= new ImageView[rows][cols];
			for(int i=0; i < rows; i++){
				for(int j=0; j < cols; j++){
					backgroundViews[i][j]= new ImageView(getContext());
					backgroundViews[i][j].setBackgroundResource(R.drawable.glaze);
					addView(backgroundViews[i][j]);
				}
			}
		}
		if(animatedViews==null){
			animatedViews= new ImageView[rows][cols];
			for(int i=0; i < rows; i++){
				for(int j=0; j < cols; j++){
					createFrameView(i, j);
				}
			}
		}
		if(highlightViews==null){
			highlightViews= new ImageView[rows][cols];
			for(int i=0; i < rows; i++){
				for(int j=0; j < cols; j++){
					createHighlightView(i, j);
				}
			}
		}
	}
	
	/**
	 * Shares the layout's monitor with scheduleDrop, so a resolve and a drop scheduling can't
	 * interleave when timer threads call in.
	 */
	private synchronized void resolveMatches(ArrayList<AnimalView> lastSwappedViews){
		AnimalViewState result= CascadeResolver.resolveAll(this, animals, levelManager, lastSwappedViews);
		
		progressListener.onProgress(result.getScore());
		
		//Animator for animations from xMatches iteratively
		long highlightDelay= scheduleAnimations(result.getMatches());
		
		//Once all animations have completed, drop things down
		scheduleDrop(result.getBonusAnimals(), highlightDelay);
	}
	
	/**
	 * Unlocking after time is over never clears inputLocked; it calls resolveAll instead, so input
	 * stays blocked until reset.
	 */
	private void setInputLocked(boolean value){
		if(!value){
			if(timeOver){
				resolveAll();
			}else{
				inputLocked= value;
			}
		}else{
			inputLocked= value;
		}
	}
	
	/**
	 * Shifts the dragged tile by the offset and its neighbour by the negative offset, so the two
	 * seem to trade places under the finger. At a board edge the neighbour index is not changed,
	 * so the dragged tile is laid out a second time and returns to its cell. For example, at col 0
	 * with offset -30, it goes to left-30 and then back to (left-30)+30.
	 */
	private void layoutDraggedView(){
		
		if(draggedView!=null){
			
			int left= (int) (draggedView.getLeft() + dragOffsetX);
			int top= (int)(draggedView.getTop() + dragOffsetY);
			int bottom= (int)(draggedView.getBottom() + dragOffsetY);
			
			int right= (int)(draggedView.getRight() + dragOffsetX);
			
			if(draggedView.getPower()!=null && draggedView.getPower().getPowerView()!=null)
				draggedView.getPower().getPowerView().layout(left, top, right, bottom);
			
			draggedView.layout(left, top, right, bottom);
			
			int draggedI= draggedView.getI();
			int draggedJ= draggedView.getJ();
			
			if(draggingHorizontal){
				if(dragOffsetX < 0){
					if(draggedView.getJ()>0){
						draggedJ= draggedJ-1;
					}
				}else{
					if(draggedView.getJ() < cols-1){
						draggedJ= draggedJ+1;
					}
				}
				int draggingNeighbourLeft= (int)(animals[draggedI][draggedJ].getLeft() - dragOffsetX);
				int draggingNeighbourRight= (int) (animals[draggedI][draggedJ].getRight() - dragOffsetX);
				int draggingNeighbourTop= animals[draggedI][draggedJ].getTop();
				int draggingNeighbourBottom= animals[draggedI][draggedJ].getBottom();
				if(animals[draggedI][draggedJ].getPower()!=null && animals[draggedI][draggedJ].getPower().getPowerView()!=null){
					animals[draggedI][draggedJ].getPower().getPowerView().layout(draggingNeighbourLeft, draggingNeighbourTop, draggingNeighbourRight, draggingNeighbourBottom);
				}
				animals[draggedI][draggedJ].layout(draggingNeighbourLeft, draggingNeighbourTop, draggingNeighbourRight, draggingNeighbourBottom);
			}else if(draggingVertical){
				if(dragOffsetY < 0){
					if(draggedView.getI()>0){
						draggedI= draggedI-1;
					}
				}else{
					if(draggedView.getI() < rows-1){
						draggedI= draggedI+1;
					}
				}
				int draggingNeighbourLeft= animals[draggedI][draggedJ].getLeft();
				int draggingNeighbourRight= animals[draggedI][draggedJ].getRight();
				int draggingNeighbourTop= (int) (animals[draggedI][draggedJ].getTop() - dragOffsetY);
				int draggingNeighbourBottom= (int) (animals[draggedI][draggedJ].getBottom() - dragOffsetY);
				if(animals[draggedI][draggedJ].getPower()!=null && animals[draggedI][draggedJ].getPower().getPowerView()!=null){
					animals[draggedI][draggedJ].getPower().getPowerView().layout(draggingNeighbourLeft, draggingNeighbourTop, draggingNeighbourRight, draggingNeighbourBottom);
				}
				animals[draggedI][draggedJ].layout(draggingNeighbourLeft, draggingNeighbourTop, draggingNeighbourRight, draggingNeighbourBottom);
			}
		}
		
	}
	
	/**
	 * Touch start -1 is the sentinel that ACTION_MOVE and ACTION_UP read as "no press in
	 * progress".
	 */
	private void resetDrag(){
		dragOffsetX= 0;
		dragOffsetY= 0;
		touchStartX= -1;
		touchStartY= -1;
		draggingHorizontal= false;
		draggingVertical= false;
	}
	
	/**
	 * A drag counts only past a third of a tile. For example, with a 120 px tile and dragOffsetX
	 * -50, 50 > 40, so toJ = fromJ-1, and animationOffset = -(120-50) = -70 px, the distance still
	 * left to travel. Below the threshold, from and to are the same slot and the swap changes
	 * nothing.
	 */
	private void finishDrag(){
					
		int fromI= draggedView.getI();
		int fromJ= draggedView.getJ();
		
		//Default animation offset is zero, so nothing animates
		float animationOffset= 0;
					
		int toI= fromI;
		int toJ= fromJ;
					
		//Are we dragging vertical or horizontal?
		if(draggingHorizontal){
			if(Math.abs(dragOffsetX) > (tileBitmap.getWidth()/3)){
				//Dragged beyond swipe threshold, determine movement direction
				if(dragOffsetX < 0){
					//Dragged left
					if(draggedView.getJ() > 0)
						toJ= fromJ-1;
					animationOffset= -(tileBitmap.getWidth()-Math.abs(dragOffsetX));
				}else{
					//Dragged Right
					if(draggedView.getJ() < cols-1)
						toJ= fromJ+1;
					animationOffset= (tileBitmap.getWidth()-Math.abs(dragOffsetX));
				}
			}
		}else if(draggingVertical){
			if(Math.abs(dragOffsetY) > (tileBitmap.getHeight()/3)){
				//Dragged beyond swipe threshold, determine movement direction
				if(dragOffsetY < 0){
					//Dragged up
					if(draggedView.getI() > 0)
						toI= fromI-1;
					animationOffset= -(tileBitmap.getHeight()-Math.abs(dragOffsetY));
				}else{
					//Dragged down
					if(draggedView.getI() < rows-1)
						toI= fromI+1;
					animationOffset= (tileBitmap.getHeight()-Math.abs(dragOffsetY));
				}
			}
		}
					
		// The dragged view's former neighbour moves into the origin slot and the dragged view into
		// the target slot; the stored indices are updated with them.
		animals[fromI][fromJ]= animals[toI][toJ];
		animals[fromI][fromJ].setIJ(fromI, fromJ);
		
		animals[toI][toJ]= draggedView;
		animals[toI][toJ].setIJ(toI, toJ);
		
		// Clearing the dragged view stops layoutDraggedView from applying offsets on the requested
		// layout. The drag flags are left set, and swapAnimals reads them to pick its animation
		// axis.
		draggedView= null;
		
		int animationDuration= 0;
		
		if(draggingHorizontal){
			animationDuration= animateSwap(animationOffset,
					0, 
					animals[fromI][fromJ],
					animals[toI][toJ]
					);
		}else if(draggingVertical){
			animationDuration= animateSwap(0, 
					animationOffset,
					animals[fromI][fromJ],
					animals[toI][toJ]
					);
		}
		requestLayout();
						
		scheduleSwap(animationDuration, fromI, fromJ, toI, toJ);
	}
	
	/**
	 * Runs when time is over: every powered tile fires, and its chains are scored with the base
	 * score for all powered and bonus views together. With no powered tile,
	 * progressListener.onReset is the only effect.
	 */
	private void resolveAll(){
		ArrayList<AnimalView> poweredAnimals= findPoweredAnimals();
		
		if(poweredAnimals.size()>0){
			//Collect match chains
			AnimalViewState result= CascadeResolver.collectPowerChains(animals, poweredAnimals, levelManager);
			// Bonus animals join the powered list, which is also the list passed to scheduleDrop,
			// so both groups are removed.
			poweredAnimals.addAll(result.getBonusAnimals());
			
			//Add score for all collected animals
			result.setScore(result.getScore() + levelManager.baseScore(poweredAnimals.size()));
			result.setMatches(poweredAnimals);
			
			//Apply score to progress
			result= CascadeResolver.removeDuplicates(result, levelManager);
			
			progressListener.onProgress(result.getScore());
			
			//Animate the matches one by one
			long delayToWaitUntilAllAnimationsFinish= scheduleAnimations(result.getMatches());
			
			//And their removal after animations have finished
			scheduleDrop(poweredAnimals, delayToWaitUntilAllAnimationsFinish);
			
		}else{
			progressListener.onReset();
		}
	}
	
	/**
	 * Removes only the animal views; the overlay arrays stay non-null, so ensureGrid reuses them
	 * and builds just a new random grid. Uses animals[0].length, so the grid is taken to be
	 * rectangular.
	 */
	private void clearGrid(){
		
		if(animals!=null){
			for(int x=0; x < animals.length; x++){
				for(int y=0; y < animals[0].length; y++){
					if(animals[x][y]!=null)
						removeView(animals[x][y]);
				}
			}
		}
		
		animals= null;
		
		ensureGrid();
	}
	
	/**
	 * Adds a power to one random animal only when no single move can make a line.
	 */
	private void spawnPowerAnimal(){
		if(!CascadeResolver.hasMatch(animals)){
			ArrayList<AnimalView> contenders= new ArrayList<AnimalView>(rows*cols);
			for(int i=0; i < rows; i++){
				for(int j=0; j < cols; j++){
					contenders.add(animals[i][j]);
				}
			}
			
			// Picks at random, drops any tile that already has a power and draws again until a
			// tile without a power turns up.
			int picked= random.nextInt(contenders.size());
			while(contenders.size()>0 && contenders.get(picked).getPower()!=null){
				contenders.remove(picked);
				picked= random.nextInt(contenders.size());
			}
			
			if(contenders.get(picked).getPower()==null){
				contenders.get(picked).setPower(PowerFactory.createPower(contenders.get(picked), 3, getContext()));
			}
		}
	}
	
	/**
	 * The FadeOutTask runs once after delay ms and also receives the delay itself.
	 */
	public synchronized void scheduleDrop(ArrayList<AnimalView> viewsToRemove, long delay){
		
		Timer timer= new Timer();
		TimerTask task= new FadeOutTask(this, viewsToRemove, delay);
		timer.schedule(task, delay);
		
	}
	
	/**
	 * A full reset rebuilds the board; both kinds clear the time-over flag, the input lock and any
	 * drag in progress.
	 */
	public void reset(boolean full){
		if(full){
			clearGrid();
		}
		
		timeOver= false;
		inputLocked= false;
		
		resetDrag();
	}
	
	public int getColumnCount(){
		return cols;
	}
	
	/**
	 * If input is locked because animations are running, resolveAll is deferred: the next
	 * setInputLocked(false) runs it instead of unlocking.
	 */
	public void onTimeOver(){
		timeOver= true;
		if(!inputLocked){
			resolveAll();
			resetDrag();
		}
	}
	
	public void saveGrid(){
		PrefsHelper.saveGameData(getContext(), AnimalViewData.getAnimalViewDataToSave(animals));
	}
	
	/**
	 * If nothing is loaded, rows, cols and the overlays keep their old values. onReset is called
	 * either way, so progressListener must already be set.
	 */
	public void loadGrid(){
		animals= AnimalViewData.getAndAddAnimalViewFromObjects(getContext(), PrefsHelper.loadGameData(getContext()), this);
		if(animals!=null){
			rows= animals.length;
			cols= animals[0].length;
			ensureBackgroundViews();
		}
		progressListener.onReset();
	}


	/**
	 * Clearing each frame view's background releases its AnimationDrawable. This relies on
	 * animatedViews existing whenever rows and cols are non-zero. System.gc is only a request.
	 */
	@Override
	protected void onDetachedFromWindow() {
		for(int row=0; row<rows; row++){
			for(int col=0; col<cols; col++){
				animatedViews[row][col].setBackgroundDrawable(null);
			}	
		}
		System.gc();
		super.onDetachedFromWindow();
	}

	/**
	 * Centers the board horizontally and bottom-aligns it. For example, a 1100 px width with 9 ×
	 * 120 px columns gives paddingLeft 10, and a 1500 px height with 12 × 120 px rows gives
	 * paddingTop 60.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		paddingLeft= (r-l - cols * tileBitmap.getWidth())/2;
		paddingTop= (b-t - rows * tileBitmap.getHeight());
		System.out.println("GameLayout.onLayout() paddingLeft: "+paddingLeft);
		
		int left= paddingLeft;
		int top= paddingTop;
		int right= paddingLeft + tileBitmap.getWidth();
		int bottom= paddingTop + tileBitmap.getHeight();
		

		for(int i=0; i < rows; i++){
			for(int j=0; j < cols; j++){
				
				// Empty cells skip every layer, but the left, right, top and bottom cursors still
				// advance, so later cells keep their positions.
				if(animals[i][j]!=null){
					
					if(animals[i][j].getPower()!=null && animals[i][j].getPower().getPowerView()!=null){
						animals[i][j].getPower().getPowerView().layout(left, top, right, bottom);
					}
					backgroundViews[i][j].layout(left, top, right, bottom);
					highlightViews[i][j].layout(left, top, right, bottom);
					animals[i][j].layout(left, top, right, bottom);
					animatedViews[i][j].layout(left, top, right, bottom);
					
				}
				
				left= right;
				right+= tileBitmap.getWidth();
			}
			left= paddingLeft;
			right= paddingLeft + tileBitmap.getWidth();
			top= bottom;
			bottom+= tileBitmap.getHeight();
		}
		
		// Runs after the regular placement, so drag offsets are applied on top of each cell's home
		// position on every pass.
		layoutDraggedView();
	}
	
	/**
	 * The first measure, before the view has a size, falls back to the default. Later passes keep
	 * the current size and build the grid, because rows and cols depend on it.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		if(getWidth()>0 && getHeight()>0){
			setMeasuredDimension(getWidth(), getHeight());
			ensureGrid();
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * The board is restored from preferences through loadGrid rather than from the Parcelable.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
		loadGrid();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		saveGrid();
		return super.onSaveInstanceState();
	}

	/**
	 * Returns false while locked or after time is over, so those events are not consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled= true;
		
		if(!inputLocked && !timeOver){
			
			if(event.getX() >= paddingLeft && event.getY() >= paddingTop){

				// The cast applies to the offset and the division is integer division: y = 400,
				// paddingTop = 60 and a 120 px tile give row 2.
				int row= (int) (event.getY()-paddingTop)/tileBitmap.getHeight();
				int col= (int) (event.getX()-paddingLeft)/tileBitmap.getWidth();
				
				if(row >= 0 && row < rows){
					if(col >= 0 && col < cols){
						switch(event.getAction()){
							case MotionEvent.ACTION_DOWN:
								//Locks input while animations are busy...
								if(animals[row][col].getPower() instanceof PowerOfUniqueness){
									activatePower(animals[row][col]);
								}else{
									touchStartX= event.getX();
									touchStartY= event.getY();
									draggedView= animals[row][col];
								}
								break;
								
							case MotionEvent.ACTION_MOVE:
								//Sets dragOff values to movement values in the direction that fits beyond the threshold
								
								if(touchStartX >= 0 && touchStartY >= 0){
									
									int dragXOffset= (int) Math.abs(event.getX()-touchStartX);
									int dragYOffset= (int) Math.abs(event.getY()-touchStartY);
									
									// The axis is chosen once per drag; when both distances pass
									// the threshold in the same event, horizontal wins.
									if(!draggingHorizontal && !draggingVertical){
										
										//Has dragging in horizontal direction really begun? 
										if(dragXOffset > swipeThreshold){
											draggingHorizontal= true;
										}else if(dragYOffset > swipeThreshold){
											//Assume dragging in vertical direction has begun!
											draggingVertical= true;
										}
										
									}
									
									// Only updated while within one tile, so moving 150 px with a
									// 120 px tile keeps the last offset of 120 px or less.
									if(draggingHorizontal && dragXOffset <= tileBitmap.getWidth()){
										dragOffsetX= (event.getX()-touchStartX);	
									}else if(draggingVertical && dragYOffset <= tileBitmap.getHeight()){
										dragOffsetY= (event.getY()-touchStartY);
									}
								}
								break;
						}
					}
				}
				// Each event inside the board requests a layout, so layoutDraggedView follows the
				// finger.
				requestLayout();
			}
			
			// Release is checked even outside the board area, so lifting the finger past the edge
			// still ends the drag.
			if(event.getAction()==MotionEvent.ACTION_UP){
				
				if(touchStartX>=0 && touchStartY>=0){
					if(draggedView!=null){
						
						//Locks input while animations are busy...
						setInputLocked(true);
						
						finishDrag();
						
					}//if draggedView not null
				}else{
					resetDrag();
				}
			}
		}else{
			handled= false;
		}
		return handled;
	}

	public void setActivity(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public void setIsTimeOver(boolean timeOver) {
		this.timeOver = timeOver;
	}

	public void setTimeAndScore(LevelConfig levelManager) {
		this.levelManager = levelManager;
	}

	/**
	 * Avoids a starting run of three: row-major filling means only the two cells above and the two
	 * to the left are already placed. On a clash it tries faces[iFaces] and moves on to the next
	 * index. Once iFaces reaches faces.length, the suggestion is returned unchecked, which bounds
	 * the recursion depth.
	 */
	protected AnimalFaces pickFace(int row, int col, AnimalFaces suggestion, int iFaces){

		if(iFaces < AnimalFaces2.faces.length){

			//Check vertical
			if(row-1>=0 && row-2>=0)
				if(animals[row-1][col].getAnimalFace().equals(suggestion)
						&& animals[row-2][col].getAnimalFace().equals(suggestion)){
					//Pick again
					suggestion= pickFace(row, col, AnimalFaces2.faces[iFaces], iFaces+1);
				}

			//Check horizontal from left to right, since we're populating left to right, and top to bottom
			//so only matches of animals already populated to the left can qualify for matching...
			if(col-1>=0 && col-2>=0){
				
				System.out.println("GameLayout.getAnimalFaceForView() av["+row+"]["+(col-1)+"]: "+animals[row][col-1]);
				System.out.println("GameLayout.getAnimalFaceForView() av["+row+"]["+(col-2)+"]: "+animals[row][col-2]);
				
				
				if(animals[row][col-1].getAnimalFace().equals(suggestion)
						&& animals[row][col-2].getAnimalFace().equals(suggestion)){
					suggestion= pickFace(row, col, AnimalFaces2.faces[iFaces], iFaces+1);
				}
			}
			
		}
		return suggestion;
	}
	
	/**
	 * The starting face is random and pickFace adjusts it against neighbours already placed, so
	 * the fill must stay top-to-bottom and left-to-right.
	 */
	protected void createGrid(){
		
		animals= new AnimalView[rows][cols];
		for(int i=0; i < rows; i++){
			for(int j=0; j < cols; j++){
				animals[i][j]= new AnimalView(getContext());
				animals[i][j].setIJ(i, j);
				animals[i][j].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				//Place view into logic matrix and onto behaviour matrix
				AnimalFaces suggestion= AnimalFaces2.faces[random.nextInt(AnimalFaces2.faces.length)];
				suggestion= pickFace(i, j, suggestion, 0);
				animals[i][j].setAnimalFace(suggestion);
				addView(animals[i][j]);
			}
		}
		
	}
	
}
