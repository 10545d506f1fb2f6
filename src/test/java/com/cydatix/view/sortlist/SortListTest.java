/*
 * Checks the friend-list sorting chain. CharacterParser turns Chinese names into toneless pinyin.
 * DataFiltter sorts a list in place by the named property and collects the first letters. SideBar
 * maps a touch's height to one of those letters. Names that do not start with a letter sort last
 * under #. The touch part lays out a 30 by 500 side bar and checks which letters reach the
 * listener and the dialog TextView.
 */
package com.cydatix.view.sortlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Friend list sorting: pinyin keys, the letters the side bar gets, and a touch on the side bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SortListTest {

	public static class Friend {
		private final String nickname;

		Friend(String nickname) {
			this.nickname = nickname;
		}

		public String getNickname() {
			return nickname;
		}
	}

	@Test
	public void pinyinKeysSortNamesAndDriveTheSideBar() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("zhangsanabc", parser.getSelling("张三abc"));
		// The pinyin ü is written as v, giving lvbu.
		assertEquals("lvbu", parser.getSelling("吕布"));
		assertEquals("aming", parser.getSelling("阿明"));

		List<Friend> friends = new ArrayList<Friend>();
		for (String name : new String[] { "张三", "😀x", "李四", "Bob", "阿明" }) {
			friends.add(new Friend(name));
		}
		DataFiltter<Friend> filtter = new DataFiltter<Friend>();
		filtter.filtter(friends, "nickname");
		List<String> sorted = new ArrayList<String>();
		for (Friend f : friends) {
			sorted.add(f.getNickname());
		}
		assertEquals(Arrays.asList("阿明", "Bob", "李四", "张三", "😀x"), sorted);
		// One code per letter group, in sorted order, which is what the side bar is given.
		String[] codes = filtter.getCodeArray();
		assertArrayEquals(new String[] { "A", "B", "L", "Z", "#" }, codes);

		SideBar sideBar = new SideBar(RuntimeEnvironment.getApplication());
		TextView dialog = new TextView(RuntimeEnvironment.getApplication());
		final List<String> touched = new ArrayList<String>();
		sideBar.setTextView(dialog);
		sideBar.setString(codes);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				touched.add(s);
			}
		});
		// The test expects the 500 px height to be split over the five letters, 100 each: y 250
		// falls in index 2 (L), and y 480 in index 4 (#).
		sideBar.layout(0, 0, 30, 500);
		long t = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 250, 0));
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 480, 0));
		assertEquals(Arrays.asList("L", "#"), touched);
		assertEquals("#", dialog.getText().toString());
		assertEquals(View.VISIBLE, dialog.getVisibility());
		// Lifting the finger hides the dialog again.
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 480, 0));
		assertEquals(View.INVISIBLE, dialog.getVisibility());
	}
}
