/*
 * Finds runs of three or more equal faces on a grid of AnimalView cells and turns them into an
 * AnimalViewState holding the matched views, a score and the powered bonus views. resolveAt looks
 * outward from one cell. resolveGroup scores a run it finds, pulls in views hit by powers inside
 * it and may place a new powered piece. resolveAll and swapAndResolve run resolveAt over many
 * cells or over a swapped pair, merge the results, and pass them through removeDuplicates, which
 * drops repeated views and takes back their bonus. The grid, the GameLayout's children and the
 * passed lists are changed in place, and hasMatch separately looks for a shape that one swap would
 * complete.
 */
package mivevan;

import android.widget.ImageView;

import com.meldenex.candycrack.layout.GameLayout;
import com.meldenex.candycrack.powers.Power;
import com.meldenex.candycrack.powers.PowerOfFive;
import com.meldenex.candycrack.powers.PowerOfFour;
import com.meldenex.candycrack.utils.AnimalFaces;
import com.meldenex.candycrack.views.AnimalView;

import java.util.ArrayList;
import java.util.HashSet;

public class CascadeResolver {
    /**
     * Collects the same-face views directly left of the view in its row, then directly right,
     * stopping each way at the grid edge, a null cell or a different face; the view itself is not
     * included. Example: in a row A A X A A A with the view at column 4, the walk adds column 3,
     * stops at the X in column 2, then adds column 5, giving two views. The width comes from row
     * 0, so all rows are taken to be the same length.
     */
    private static ArrayList<AnimalView> horizontalMatches(AnimalView[][] gridView,
                                                           AnimalView animalView) {

        ArrayList<AnimalView> returnList = new ArrayList<AnimalView>();

        int i = animalView.getI();
        int j = animalView.getJ();
        for (int col = j - 1; col >= 0; col--) {

            // The null test comes first, so an empty cell ends the run without getAnimalFace being
            // called on it.
            if ((gridView[i][col] == null)
                    || !gridView[i][col].getAnimalFace().equals(
                    animalView.getAnimalFace())) {
                break;
            } else {
                returnList.add(gridView[i][col]);
            }
        }

        for (int col = j + 1; col < gridView[0].length; col++) {

            if ((gridView[i][col] == null)
                    || !gridView[i][col].getAnimalFace().equals(
                    animalView.getAnimalFace())) {
                break;
            } else {
                returnList.add(gridView[i][col]);
            }
        }
        return returnList;
    }

    /**
     * Same walk as horizontalMatches, but up and then down the view's column; the view itself is
     * left out.
     */
    private static ArrayList<AnimalView> verticalMatches(AnimalView[][] gridView,
                                                         AnimalView animalView) {

        ArrayList<AnimalView> returnList = new ArrayList<AnimalView>();

        int i = animalView.getI();
        int j = animalView.getJ();
        for (int row = i - 1; row >= 0; row--) {

            if ((gridView[row][j] == null)
                    || !gridView[row][j].getAnimalFace().equals(
                    animalView.getAnimalFace())) {
                break;
            } else {
                returnList.add(gridView[row][j]);
            }
        }

        for (int row = i + 1; row < gridView.length; row++) {

            if ((gridView[row][j] == null)
                    || !gridView[row][j].getAnimalFace().equals(
                    animalView.getAnimalFace())) {
                break;
            } else {
                returnList.add(gridView[row][j]);
            }
        }
        return returnList;
    }

    /**
     * A run needs at least two same-face neighbours on one line, which makes three cells with the
     * view. When both lines qualify, both arms and the centre form one L, T or cross group; when
     * only one line qualifies, a single neighbour on the other line is ignored. Example: two
     * neighbours left, one right and one below give only the row of four. With no run, the result
     * is an empty list, score 0 and null bonus animals.
     */
    public static AnimalViewState resolveAt(GameLayout root,
                                            AnimalView[][] gridView, AnimalView animalView, LevelConfig levelConfig) {
        ArrayList<AnimalView> horizontal = horizontalMatches(gridView,
                animalView);
        ArrayList<AnimalView> vertical = verticalMatches(gridView, animalView);


        if (horizontal.size() > 1 && vertical.size() > 1) {
            horizontal.addAll(vertical);
            horizontal.add(animalView);

            return resolveGroup(root, gridView, horizontal, animalView, levelConfig);
        } else if (horizontal.size() > 1) {
            horizontal.add(animalView);

            return resolveGroup(root, gridView, horizontal, animalView, levelConfig);
        } else if (vertical.size() > 1) {
            vertical.add(animalView);

            return resolveGroup(root, gridView, vertical, animalView, levelConfig);
        }
        // The list can still hold one lone neighbour here, so it is cleared to make the no-match
        // result empty.
        horizontal.clear();
        return new AnimalViewState(horizontal, 0, null);
    }


    /**
     * Resolves each listed view and sums the matches, bonus animals and scores. A view already
     * taken into an earlier group is skipped, so a run is not resolved again from its other
     * members. Each resolveAt may already place a powered piece in the grid, and later views in
     * the loop then see it. Groups can still overlap, so the merged result goes through
     * removeDuplicates.
     */
    public static AnimalViewState resolveAll(GameLayout root,
                                             AnimalView[][] gridView, LevelConfig levelConfig, ArrayList<AnimalView> list) {
        ArrayList<AnimalView> allMatched = new ArrayList<AnimalView>();
        ArrayList<AnimalView> allPowers = new ArrayList<AnimalView>();
        AnimalViewState gstate;
        int score = 0;
        for (AnimalView animal : list) {
            if (!allMatched.contains(animal)) {
                gstate = resolveAt(root, gridView, animal, levelConfig);
                allMatched.addAll(gstate.getMatches());
                if (gstate.getBonusAnimals() != null) {
                    allPowers.addAll(gstate.getBonusAnimals());
                }
                score += gstate.getScore();
            }
        }
        gstate = new AnimalViewState(allMatched, score, allPowers);
        gstate=removeDuplicates(gstate, levelConfig);

        return gstate;
    }


    /**
     * Scores a found group in a fixed order: the base score by group size, then the power chains
     * from powered views in it, then a new powered piece for four or more, then the bonus on the
     * size after power hits are added. spawnPowerAnimal runs before group.addAll, so its
     * four-or-five test sees only the matched cells and not the power hits. The returned matches
     * are the passed-in list itself, now grown.
     */
    private static AnimalViewState resolveGroup(GameLayout root,
                                                AnimalView[][] gridView, ArrayList<AnimalView> group,
                                                AnimalView animalView, LevelConfig levelConfig) {

        AnimalViewState powerData;
        int score = levelConfig.baseScore(group.size());
        // Gives the views hit by powers in the group, their power score and the powered views
        // involved.
        powerData = collectPowerChains(gridView, group, levelConfig);

        ArrayList<AnimalView> views;
        views = powerData.getMatches();


        score += powerData.getScore();

        score += spawnPowerAnimal(root, animalView, group, levelConfig,
                gridView);

        // Power hits can repeat views already in the group; resolveAll and swapAndResolve remove
        // such repeats later.
        group.addAll(views);

        // Example: a row of three that also hits two other cells through a power scores
        // baseScore(3), plus its power score, plus bonusScore(5).
        score += levelConfig.bonusScore(group.size());

        return new AnimalViewState(group, score, powerData.getBonusAnimals());
    }


    /**
     * Resolves both cells of a swap on their own and merges the two results. When both views carry
     * a power and their faces differ, each old power view is taken off the layout and both views
     * get a fresh power from PowerFactory with type 3. Each fresh power then adds the views it
     * hits, plus bonusScore of that count. The bonus list returned holds the two swapped views,
     * any powered views among those hits and the bonus animals of both resolutions, and the merged
     * matches go through removeDuplicates.
     */
    public static AnimalViewState swapAndResolve(AnimalView first, AnimalView second,
                                                 GameLayout root, AnimalView[][] gridView,
                                                 LevelConfig levelConfig) {
        AnimalViewState hState = CascadeResolver.resolveAt(root, gridView, first,
                levelConfig);
        AnimalViewState vState = CascadeResolver.resolveAt(root, gridView, second,
                levelConfig);
        ArrayList<AnimalView> pseudoPowerList = new ArrayList<AnimalView>();
        // instanceof is false for null, so this test also requires both views to have a power.
        if (first.getPower() instanceof Power && second.getPower() instanceof Power
                && !first.getAnimalFace().equals(second.getAnimalFace())) {
            if (first.getPower().getPowerView() != null) {
                first.getPower().getPowerView().setAnimation(null);
                root.removeView(first.getPower().getPowerView());
            }
            if (second.getPower().getPowerView() != null) {
                second.getPower().getPowerView().setAnimation(null);
                root.removeView(second.getPower().getPowerView());
            }

            // Replaces the existing powers only after their overlay views were removed from root
            // above.
            first.setPower(PowerFactory.createPower(first,
                    3, root.getContext()));
            second.setPower(PowerFactory.createPower(second,
                    3, root.getContext()));

            // The power is asked for its hits against the run already found at first, and that run
            // may be empty.
            ArrayList<AnimalView> temp = first.getPower()
                    .getViewsOnPowerDetection(gridView, hState.getMatches(),
                            first);
            hState.getMatches().addAll(temp);
            pseudoPowerList.add(first);

            addPowerViews(pseudoPowerList, temp);

            hState.setScore(hState.getScore() + levelConfig.bonusScore(temp.size()));

            temp = second.getPower()
                    .getViewsOnPowerDetection(gridView, vState.getMatches(),
                            second);
            vState.getMatches().addAll(temp);
            pseudoPowerList.add(second);

            addPowerViews(pseudoPowerList, temp);

            vState.setScore(vState.getScore() + levelConfig.bonusScore(temp.size()));
        }

        ArrayList<AnimalView> removeList;
        // Reuses hState's own list, so hState's matches grow when vState's matches are added
        // below.
        removeList = hState.getMatches();

        if (hState.getBonusAnimals() != null) {
            pseudoPowerList.addAll(hState.getBonusAnimals());
        }
        if (vState.getBonusAnimals() != null) {
            pseudoPowerList.addAll(vState.getBonusAnimals());
        }
        removeList.addAll(vState.getMatches());
        return removeDuplicates(new AnimalViewState(removeList, hState.getScore()
                + vState.getScore(), pseudoPowerList), levelConfig);
    }

    /**
     * Removes repeated views from the state's list, using AnimalView's equals and hashCode, and
     * subtracts bonusScore of the repeat count. Example: 7 entries with 5 distinct views give a
     * difference of 2, so the score drops by bonusScore(2); with no repeats it subtracts
     * bonusScore(0). The list is cleared and refilled in HashSet order, so its earlier order is
     * lost, and the same state object is changed and returned.
     */
    public static AnimalViewState removeDuplicates(AnimalViewState gState, LevelConfig levelConfig) {

        ArrayList<AnimalView> listWithDup = gState.getMatches();
        int score = gState.getScore();
        HashSet<AnimalView> hSet = new HashSet<AnimalView>();
        hSet.addAll(listWithDup);
        int difference = listWithDup.size() - hSet.size();
        score -= levelConfig.bonusScore(difference);
        listWithDup.clear();
        listWithDup.addAll(hSet);
        gState.setMatches(listWithDup);
        gState.setScore(score);
        return gState;
    }

    /**
     * One pass only: every powered view in matchSet adds its power score and the views it hits.
     * Powered views among those hits are recorded as bonus animals, but their powers are not
     * expanded here. The matches may repeat views.
     */
    public static AnimalViewState collectPowerChains(AnimalView[][] gridView,
                                                     ArrayList<AnimalView> matchSet, LevelConfig levelConfig) {
        // Views hit by powers; these can repeat and can include views already in matchSet.
        ArrayList<AnimalView> bisList = new ArrayList<>();
        // Powered views: each one from matchSet first, then powered hits not yet listed.
        ArrayList<AnimalView> dataList = new ArrayList<>();

        int score = 0;
        for (AnimalView view : matchSet) {
            if (view.getPower() != null) {
                dataList.add(view);
                score += levelConfig.powerScore(view.getPower()
                        .getPowerType());
                bisList.addAll(view.getPower().getViewsOnPowerDetection(
                        gridView, matchSet, view));
            }
        }
        for (AnimalView view : bisList) {

            // The contains test keeps a powered view that is hit by several powers, or is already
            // in matchSet, from being listed twice.
            if (view.getPower() != null && !dataList.contains(view)) {
                dataList.add(view);
            }
        }
        // The matches hold only the power hits, not matchSet itself; resolveGroup adds them to its
        // group.
        return new AnimalViewState(bisList, score, dataList);
    }


    /**
     * For a match of four or more, puts a new view with a copy of the actor's face at the actor's
     * cell, in both the grid and the layout. It gives that view PowerOfFive for five or more and
     * PowerOfFour for exactly four. If the actor already had a power, its power view is removed
     * and the method returns that power's score plus bonusScore(1); otherwise it returns 0. The
     * actor stays in matchList, so the old view is still matched while the grid cell now holds the
     * new one.
     */
    private static int spawnPowerAnimal(GameLayout rootLayout,
                                        AnimalView actor, ArrayList<AnimalView> matchList,
                                        LevelConfig levelConfig, AnimalView[][] gridView) {
        int score = 0;
        // Example: a match of 3 does nothing; 4 gets PowerOfFour; an L with two arms of 2 plus the
        // centre is 5 and gets PowerOfFive.
        if (matchList.size() > 3) {
            if (actor.getPower() != null) {
                score = levelConfig.powerScore((actor.getPower().getPowerType()));
                score += levelConfig.bonusScore(1);
                if (actor.getPower().getPowerView() != null) {
                    actor.getPower().getPowerView().setAnimation(null);
                    rootLayout.removeView(actor.getPower().getPowerView());
                }


            }
            AnimalView target = new AnimalView(rootLayout.getContext());
            // Built as a new AnimalFaces from the actor's two face ids rather than by reusing the
            // actor's face object.
            target.setAnimalFace(new AnimalFaces(actor.getAnimalFace().getNormalFaceId(), actor.getAnimalFace().getOtherFaceId()));
            target.setIJ(actor.getI(), actor.getJ());
            gridView[actor.getI()][actor.getJ()] = target;
            rootLayout.addView(target);
            if (matchList.size() > 4) {
                ImageView view = new ImageView(rootLayout.getContext());

                // Both power kinds use the first power drawable; only PowerOfFive is given its own
                // new ImageView here.
                target.setPower(new PowerOfFive(target, view, AnimalFaces2.powerFaceIds[0]));
            } else {
                target.setPower(new PowerOfFour(target, AnimalFaces2.powerFaceIds[0]));
            }

        }
        return score;
    }

    /**
     * Scans rows, then columns within each row, and returns true at the first shape it finds that
     * one swap turns into three in a line. Each shape is an equal pair, or an equal pair with one
     * gap, along a column or row, plus a same-face cell placed to complete it. Example: if (i,j)
     * and (i+1,j) match and (i-1,j-1) matches too, swapping (i-1,j-1) with (i-1,j) makes three in
     * column j. Every cell is read without a null check, so the grid must be full.
     */
    public static boolean hasMatch(AnimalView[][] gridView) {
        for (int i = 0; i < gridView.length; i++) {
            for (int j = 0; j < gridView[0].length; j++) {
                // Vertical pair: looks diagonally above it, in row i-1 on either side of column j.
                if (i + 1 < gridView.length
                        && gridView[i][j].getAnimalFace().equals(
                        gridView[i + 1][j].getAnimalFace())) {

                    if (i > 0 && j > 0
                            && gridView[i - 1][j - 1].getAnimalFace()
                            .equals(gridView[i][j].getAnimalFace())) {

                        return true;
                    }
                    if (j + 1 < gridView[0].length
                            && i > 0
                            && gridView[i - 1][j + 1].getAnimalFace()
                            .equals(gridView[i][j].getAnimalFace())) {

                        return true;
                    }
                }

                // With room two rows down, checks a vertical pair and a one-gap pair: cells beside
                // the completing cell and the cell at row i+3.
                if (i + 2 < gridView.length) {
                    if (gridView[i][j].getAnimalFace().equals(
                            gridView[i + 1][j].getAnimalFace())) {

                        if (j > 0
                                && gridView[i + 2][j - 1].getAnimalFace()
                                .equals(gridView[i][j].getAnimalFace())) {

                            return true;
                        }

                        if (j + 1 < gridView[0].length
                                && gridView[i + 2][j + 1].getAnimalFace()
                                .equals(gridView[i][j].getAnimalFace())) {

                            return true;
                        }
                        if (i + 3 < gridView.length
                                && gridView[i + 3][j].getAnimalFace().equals(
                                gridView[i][j].getAnimalFace())) {

                            return true;
                        }

                    }
                    // Gap shape: (i,j) and (i+2,j) match, so the same face beside (i+1,j), or at
                    // (i+3,j), can complete three with one swap.
                    if (gridView[i][j].getAnimalFace().equals(
                            gridView[i + 2][j].getAnimalFace())) {

                        if (j > 0
                                && gridView[i + 1][j - 1].getAnimalFace()
                                .equals(gridView[i][j].getAnimalFace())) {

                            return true;
                        }

                        if (j + 1 < gridView[0].length
                                && gridView[i + 1][j + 1].getAnimalFace()
                                .equals(gridView[i][j].getAnimalFace())) {

                            return true;
                        }
                        if (i + 3 < gridView.length
                                && gridView[i + 3][j].getAnimalFace().equals(
                                gridView[i][j].getAnimalFace())) {

                            return true;
                        }

                    }
                }
                // Horizontal pair: looks diagonally left of it, in column j-1 above and below.
                if (j + 1 < gridView[0].length && gridView[i][j].getAnimalFace().equals(
                        gridView[i][j + 1].getAnimalFace())) {

                    if (i > 0 && j > 0
                            && gridView[i - 1][j - 1].getAnimalFace()
                            .equals(gridView[i][j].getAnimalFace())) {
                        return true;
                    }
                    if (i + 1 < gridView.length
                            && j > 0
                            && gridView[i + 1][j - 1].getAnimalFace()
                            .equals(gridView[i][j].getAnimalFace())) {
                        return true;
                    }
                }

                // The same shapes as the column checks, turned along the row: a pair or one-gap
                // pair, then the cells beside the completing cell and the cell at column j+3.
                if (j + 2 < gridView[0].length) {
                    if (gridView[i][j].getAnimalFace().equals(
                            gridView[i][j + 1].getAnimalFace())) {

                        if (i > 0
                                && gridView[i - 1][j + 2].getAnimalFace()
                                .equals(gridView[i][j].getAnimalFace())) {

                            return true;
                        }

                        if (i + 1 < gridView.length
                                && gridView[i + 1][j + 2].getAnimalFace()
                                .equals(gridView[i][j].getAnimalFace())) {

                            return true;
                        }
                        if (j + 3 < gridView[0].length
                                && gridView[i][j + 3].getAnimalFace().equals(
                                gridView[i][j].getAnimalFace())) {

                            return true;
                        }

                    }

                    if (gridView[i][j].getAnimalFace().equals(
                            gridView[i][j + 2].getAnimalFace())) {

                        if (i > 0
                                && gridView[i - 1][j + 1].getAnimalFace()
                                .equals(gridView[i][j].getAnimalFace())) {

                            return true;
                        }

                        if (i + 1 < gridView.length
                                && gridView[i + 1][j + 1].getAnimalFace()
                                .equals(gridView[i][j].getAnimalFace())) {

                            return true;
                        }
                        if (j + 3 < gridView[0].length
                                && gridView[i][j + 3].getAnimalFace().equals(
                                gridView[i][j].getAnimalFace())) {

                            return true;
                        }

                    }
                }

            }
        }

        return false;
    }



    /**
     * Appends each powered view from pairList in order, without checking whether dataList already
     * holds it.
     */
    private static void addPowerViews(ArrayList<AnimalView> dataList,
                                      ArrayList<AnimalView> pairList) {
        if (pairList.size() > 0) {
            for (AnimalView view : pairList) {
                if (view.getPower() != null) {
                    dataList.add(view);
                }
            }
        }
    }
}
