/*
 * Checks mivevan's fragment-state helpers against a Fragment whose fields are public.
 * FragmentState and FragmentManagerState are written to a Parcel and read back.
 * FragmentState.instantiate rebuilds a fragment, ActivityHandler reacts to messages 1 and 2, and
 * the listener and runnables call on into FragmentStackManager. state fills each field of a Probe
 * from its index, so assertState can check every copied field against values derived from that one
 * number; for example, index 3 gives fragment id 103, container id 203 and tag "tag3". The Host
 * activity records its resume and queues a pending action, so the order of the two can be read
 * from calls.
 */
package mivevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G16: the fragment-state helpers. */
@RunWith(RobolectricTestRunner.class)
public class FragmentStateTest {

	/**
	 * A concrete public class with a public no-argument constructor, so instantiate can load it by
	 * name and create it through getConstructor.
	 */
	public static class Probe extends Fragment {
	}

	/** Records onResumeFragments, which queues an action the way a resuming fragment would. */
	public static class Host extends FragmentActivity {
		final List<String> calls = new ArrayList<>();

		@Override
		public void onResumeFragments() {
			calls.add("resume");
			// The action is queued during the resume itself, so "action" can follow "resume" only
			// if pending actions run after onResumeFragments.
			mFragments.pendingActions.add(() -> calls.add("action"));
		}
	}

	private static Bundle bundle(String key, int value) {
		Bundle bundle = new Bundle();
		bundle.putInt(key, value);
		return bundle;
	}

	private static FragmentState state(int index, boolean fromLayout, boolean retain, boolean detached) {
		Fragment fragment = new Probe();
		fragment.mIndex = index;
		fragment.mFromLayout = fromLayout;
		fragment.mFragmentId = index + 100;
		fragment.mContainerId = index + 200;
		fragment.mTag = "tag" + index;
		fragment.mRetainInstance = retain;
		fragment.mDetached = detached;
		fragment.mArguments = bundle("arg", index);
		FragmentState state = new FragmentState(fragment);
		// The saved state is set on the FragmentState after it is built, so that it too goes
		// through the parcel and is checked by assertState.
		state.savedState = bundle("saved", index);
		return state;
	}

	private static Parcel written(android.os.Parcelable value) {
		Parcel parcel = Parcel.obtain();
		value.writeToParcel(parcel, 0);
		// Rewinds the parcel so the CREATOR reads from the start; without this, reading would
		// begin after the written data.
		parcel.setDataPosition(0);
		return parcel;
	}

	private static void assertState(FragmentState state, int index, boolean fromLayout, boolean retain, boolean detached) {
		assertEquals(Probe.class.getName(), state.className);
		assertEquals(index, state.index);
		assertEquals(fromLayout, state.fromLayout);
		assertEquals(index + 100, state.fragmentId);
		assertEquals(index + 200, state.containerId);
		assertEquals("tag" + index, state.tag);
		assertEquals(retain, state.retainInstance);
		assertEquals(detached, state.detached);
		assertEquals(index, state.arguments.getInt("arg"));
		assertEquals(index, state.savedState.getInt("saved"));
	}

	@Test
	public void managerStateSurvivesAParcel() {
		FragmentManagerState manager = new FragmentManagerState();
		// The null in the middle checks that an empty slot survives the parcel and keeps its
		// place: the length stays 3 and index 1 stays null.
		manager.fragments = new FragmentState[] { state(3, true, false, true), null, state(5, false, true, true) };
		manager.activeIndices = new int[] { 3, 5 };
		manager.backStack = new BackStackSnapshot[] { new BackStackSnapshot("first", 7) };

		FragmentManagerState read = FragmentManagerState.CREATOR.createFromParcel(written(manager));
		assertEquals(3, read.fragments.length);
		assertState(read.fragments[0], 3, true, false, true);
		assertNull(read.fragments[1]);
		assertState(read.fragments[2], 5, false, true, true);
		assertArrayEquals(new int[] { 3, 5 }, read.activeIndices);
		assertEquals("first", read.backStack[0].name);
		assertEquals(7, read.backStack[0].index);
	}

	@Test
	public void savedBundleSurvivesAParcel() {
		ClassLoader loader = getClass().getClassLoader();
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(bundle("score", 42));
		parcel.setDataPosition(0);
		// The bundle read from the parcel must carry the given class loader, so that the values it
		// holds can be loaded later.
		SavedBundle saved = new SavedBundle(parcel, loader);
		assertSame(loader, saved.state.getClassLoader());
		SavedBundle read = SavedBundle.CREATOR.createFromParcel(written(saved));
		assertEquals(42, read.state.getInt("score"));
	}

	@Test
	public void instantiateRebuildsTheNamedFragmentOnce() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
		// The state goes through a parcel before it is instantiated, so the fragment is rebuilt
		// only from what was written.
		FragmentState state = FragmentState.CREATOR.createFromParcel(written(state(4, true, true, false)));
		Fragment fragment = state.instantiate(activity, null);

		assertTrue(fragment instanceof Probe);
		assertEquals(4, fragment.mArguments.getInt("arg"));
		assertEquals(4, fragment.mSavedFragmentState.getInt("saved"));
		assertEquals(4, fragment.mIndex);
		assertEquals(104, fragment.mFragmentId);
		assertEquals(204, fragment.mContainerId);
		assertEquals("tag4", fragment.mTag);
		assertTrue(fragment.mFromLayout);
		assertTrue(fragment.mRetainInstance);
		assertFalse(fragment.mDetached);
		assertTrue(fragment.mRestored);
		assertSame(activity.mFragments, fragment.mFragmentManager);
		// A second call returns the fragment built first and ignores the new Probe passed in, so a
		// state builds its fragment only once.
		assertSame(fragment, state.instantiate(activity, new Probe()));
	}

	@Test
	public void handlerStopsOnlyAStoppedActivityAndResumesThenRunsPending() {
		Host activity = Robolectric.buildActivity(Host.class).create().get();
		ActivityHandler handler = new ActivityHandler(activity);

		// Message 1 stops the activity only if mStopped is still set when the message runs; here
		// it is cleared, so mReallyStopped stays false.
		activity.mStopped = false; // restarted before the message came
		handler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.mReallyStopped);
		activity.mStopped = true;
		handler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.mReallyStopped);

		// Message 2 resumes the fragments and then runs the pending actions, so the calls come in
		// the order resume, action.
		handler.sendEmptyMessage(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("resume", "action"), activity.calls);
	}

	@Test
	public void listenersAndRunnablesCallOnToTheManager() {
		FragmentStackManager manager = new FragmentStackManager();
		Fragment fragment = new Probe();
		fragment.mAnimatingAway = new View(RuntimeEnvironment.getApplication());
		fragment.mStateAfterAnimating = 4;
		AnimationEndListener listener = new AnimationEndListener(manager, fragment);
		// Ending the animation moves the fragment to mStateAfterAnimating, here 4, and clears
		// mAnimatingAway.
		listener.onAnimationEnd(null);
		assertEquals(4, fragment.mState);
		assertNull(fragment.mAnimatingAway);
		fragment.mStateAfterAnimating = 1;
		// With mAnimatingAway already null, the second end leaves the state at 4 even though
		// mStateAfterAnimating is now 1.
		listener.onAnimationEnd(null); // already ended: nothing more
		assertEquals(4, fragment.mState);

		List<String> ran = new ArrayList<>();
		manager.pendingActions.add(() -> ran.add("pending"));
		new CommitRunnable(manager).run();
		assertEquals(List.of("pending"), ran);

		manager.backStack.add(new Transaction());
		manager.backStack.add(new Transaction());
		// Running MoveStateRunnable leaves one of the two back-stack transactions.
		new MoveStateRunnable(manager, 0, 0).run();
		assertEquals(1, manager.backStack.size());
	}
}
