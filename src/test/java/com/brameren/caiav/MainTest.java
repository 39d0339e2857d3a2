/*
 * Builds Main under Robolectric and plays it by clicking candidate buttons in the heap and slot
 * buttons in the answer row, then checks where each character ends up. The helpers find a slot by
 * its index or a candidate by its text, and idle() runs the main looper so that dialog button
 * clicks take effect before the checks. start() gives every test a fresh Main showing topic one.
 */
package com.brameren.caiav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyroto.find.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Plays the quiz through Main as its host starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	// Topic 1: answer "O型", the first 24 characters of its choice string.
	static final String T1_CHOICE = "显解尔O掌报杖坛肇型物骄汗辰咐绷阵惫疟鼓倍护掠捏";

	Main main;
	LinearLayout answer;
	RelativeLayout heap;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so the views and the first
		// topic are ready before any lookup.
		main = Robolectric.buildActivity(Main.class).setup().get();
		answer = main.findViewById(R.id.answer);
		heap = main.findViewById(R.id.heap);
	}

	Button slot(int i) {
		return (Button) answer.getChildAt(i);
	}

	/**
	 * A picked candidate shows "", so it cannot be found again until its character is given back;
	 * if no button matches, the test fails here.
	 */
	Button candidate(String ch) {
		for (int i = 0; i < heap.getChildCount(); i++) {
			Button b = (Button) heap.getChildAt(i);
			if (b.getText().toString().equals(ch)) {
				return b;
			}
		}
		throw new AssertionError("no candidate " + ch);
	}

	/** The topic's picture that mimg shows, read from the assets. */
	Bitmap picture() {
		return ((BitmapDrawable) ((ImageView) main.findViewById(R.id.mimg)).getDrawable()).getBitmap();
	}

	/** The buttons' texts, joined. */
	static String texts(ViewGroup group) {
		// Empty buttons add nothing, so half-filled slots read as the picked characters only; for
		// example, "O" then an empty slot gives "O".
		String s = "";
		for (int i = 0; i < group.getChildCount(); i++) {
			s += ((Button) group.getChildAt(i)).getText();
		}
		return s;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTopicOne() {
		assertNotNull(picture());
		// Each ad container must hold exactly one view, the banner Main puts there.
		assertEquals(1, ((RelativeLayout) main.findViewById(R.id.appx_banner_container)).getChildCount());
		assertEquals(1, ((RelativeLayout) main.findViewById(R.id.baidu_banner)).getChildCount());
		assertEquals(2, answer.getChildCount());
		assertEquals("", texts(answer));
		assertEquals(24, heap.getChildCount());
		for (int i = 0; i < 24; i++) {
			Button b = (Button) heap.getChildAt(i);
			assertEquals(T1_CHOICE.substring(i, i + 1), b.getText().toString());
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) b.getLayoutParams();
			// Eight candidates fill a row; for example, i = 9 is column 1 of row 1, so both
			// margins equal width + 10.
			assertEquals(p.width * (i % 8) + 10, p.leftMargin);
			assertEquals(p.width * (i / 8) + 10, p.topMargin);
		}
	}

	@Test
	public void pickFillsFirstEmptySlot() {
		Button o = candidate("O");
		o.performClick();
		assertEquals("O", slot(0).getText().toString());
		assertEquals("", slot(1).getText().toString());
		assertEquals("", o.getText().toString());
		Button xing = candidate("型");
		xing.performClick();
		assertEquals("O型", texts(answer));
		assertEquals("", xing.getText().toString());
	}

	@Test
	public void takeBackReturnsCharacterToItsCandidate() {
		Button jie = candidate("解");
		Button o = candidate("O");
		jie.performClick();
		o.performClick();
		// Clicking a filled slot empties only that slot; "O" stays in slot 1, and the later
		// characters do not move up.
		slot(0).performClick();
		assertEquals("解", jie.getText().toString());
		assertEquals("", slot(0).getText().toString());
		assertEquals("O", slot(1).getText().toString());
		// 空的答案格不变
		slot(0).performClick();
		assertEquals("O", texts(answer));
		// "解" went back to its own button, so the heap is the choice string minus only the "O"
		// still in the answer.
		assertEquals(T1_CHOICE.replace("O", ""), texts(heap));
	}

	@Test
	public void everyTopicSolvesAndPlayWrapsToTopicOne() {
		// Sixteen topics are solved in turn; after the last one, the checks below expect topic one
		// again.
		for (int n = 0; n < 16; n++) {
			String aw = main.lt.get(n).getAnswer();
			assertEquals(aw.length(), answer.getChildCount());
			Bitmap shown = picture();
			if (n == 0) {
				// 顺序错了不算答对
				candidate("型").performClick();
				candidate("O").performClick();
				assertNull(ShadowAlertDialog.getLatestAlertDialog());
				slot(0).performClick();
				slot(1).performClick();
			}
			for (int i = 0; i < aw.length(); i++) {
				candidate(aw.substring(i, i + 1)).performClick();
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull("topic " + (n + 1) + " not solved", dialog);
			assertEquals("真犀利，答对了", shadowOf(dialog).getTitle().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			// Cleared so that the next topic's dialog check cannot pass on this topic's dialog.
			ShadowAlertDialog.reset();
			assertEquals("", texts(answer));
			// The comparison is by identity, so it only proves that a new bitmap object was set
			// for the next topic.
			assertNotSame(shown, picture());
		}
		assertEquals(2, answer.getChildCount());
		assertEquals(T1_CHOICE, texts(heap));
	}

	@Test
	public void backAsksBeforeLeaving() {
		candidate("O").performClick();
		back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你真的要退出么？", shadowOf(dialog).getMessage().toString());
		assertFalse(main.isFinishing());
		// The negative button must dismiss the dialog without finishing the activity or clearing
		// the answer.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());
		assertEquals("O", texts(answer));

		back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	void back() {
		// A down event and an up event are sent, as for a real key press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

}
