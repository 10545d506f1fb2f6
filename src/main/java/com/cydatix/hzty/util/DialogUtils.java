/*
 * Builds and shows alert dialogs with click callbacks. Two variants use AlertDialog.Builder with
 * one or two standard buttons. Two variants fill the window with the common_dialog layout, and one
 * shows a list backed by a SimpleAdapter. Each method shows its dialog itself. The custom-layout
 * variants call show() first and only then set the window content, so their layout replaces the
 * one the dialog installs when it is shown. Button presses are reported through the
 * OnClickLeftListener and OnClickRightListener interfaces, and a null listener is allowed
 * everywhere.
 */
package com.cydatix.hzty.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cydatix.hzty.R;

import java.util.List;
import java.util.Map;

public class DialogUtils {
	// 单一按钮显示dialog
	public static void showDialog(Context context, int ic_image, String title,
			String content, String leftStr, boolean isCancelable,
			final OnClickLeftListener ol) {
		// The standard positive button dismisses the dialog after its handler runs, even when ol
		// is null. An ic_image of 0 or below leaves the dialog without an icon.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		isBlank(content);

		builder.setTitle(title);
		builder.setMessage(content);
		if (ic_image > 0)
			builder.setIcon(ic_image);

		// 按钮点击事件
		builder.setPositiveButton(leftStr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (ol != null) {
							ol.onClick();
						}
					}
				});
		// With isCancelable false, the back key cannot close the dialog, so pressing the button is
		// the only way out.
		builder.setCancelable(isCancelable);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public static void showDialog(Context context, int ic_image, String title,
			String content, String leftStr, String rightStr,
			boolean isCancelable, final OnClickLeftListener ol,
			final OnClickRightListener or) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		isBlank(content);

		builder.setTitle(title);
		builder.setMessage(content);
		if (ic_image > 0)
			builder.setIcon(ic_image);

		// 左右两边的按钮点击事件
		builder.setPositiveButton(leftStr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (ol != null) {
							ol.onClick();
						}
					}
				});
		// The right label goes on the negative button. Each button closes the dialog after its own
		// listener, if any, has run.
		builder.setNegativeButton(rightStr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (or != null) {
							or.onClick();
						}
					}
				});
		builder.setCancelable(isCancelable);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Returns true for null, empty or all-whitespace text. For example, " \t" is blank and " a" is
	 * not, because the loop stops at the first non-whitespace character.
	 */
	public static boolean isBlank(String str) {
		int strLen;
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Custom dialog, dialog menu
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param leftButton
	 * @param rightButton
	 * @param ol
	 * @param or
	 */
	public static AlertDialog showMenuDialog(Context context, String title,
			String content, String leftButton, String rightButton,
			final OnClickLeftListener ol, final OnClickRightListener or) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.common_dialog);
		((TextView) window.findViewById(R.id.title)).setText(title);
		((TextView) window.findViewById(R.id.test_msg)).setText(content);
		// A null label hides that button and also the dialog_images view, so a single missing
		// label is enough to hide the image.
		if (leftButton == null) {
			((TextView) window.findViewById(R.id.liftButton))
					.setVisibility(View.GONE);
			((ImageView) window.findViewById(R.id.dialog_images))
					.setVisibility(View.GONE);
		} else {
			((TextView) window.findViewById(R.id.liftButton))
					.setText(leftButton);
		}
		if (rightButton == null) {
			((TextView) window.findViewById(R.id.rightButton))
					.setVisibility(View.GONE);
			((ImageView) window.findViewById(R.id.dialog_images))
					.setVisibility(View.GONE);
		} else {
			((TextView) window.findViewById(R.id.rightButton))
					.setText(rightButton);
		}
		((TextView) window.findViewById(R.id.liftButton))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed only when a listener is present. With ol null,
						// tapping leaves the dialog open, and only the back key closes it.
						if (ol != null) {
							ol.onClick();
							alertDialog.dismiss();
						}
					}
				});
		((TextView) window.findViewById(R.id.rightButton))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (or != null) {
							or.onClick();
							alertDialog.dismiss();
						}
					}
				});
		// The dialog is cancelable and already shown. The caller keeps the returned reference so
		// it can dismiss the dialog later.
		alertDialog.setCancelable(true);
		return alertDialog;
	}

	/**
	 * Uses the same layout as the variant above, but isCanceledOnTouchOutside also sets
	 * cancelability. It must not be null, because it is unboxed.
	 */
	public static AlertDialog showMenuDialog(Context context,
			Boolean isCanceledOnTouchOutside, String title, String content,
			String leftButton, String rightButton, final OnClickLeftListener ol,
			final OnClickRightListener or) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.common_dialog);
		((TextView) window.findViewById(R.id.title)).setText(title);
		((TextView) window.findViewById(R.id.test_msg)).setText(content);
		if (leftButton == null) {
			((TextView) window.findViewById(R.id.liftButton))
					.setVisibility(View.GONE);
			((ImageView) window.findViewById(R.id.dialog_images))
					.setVisibility(View.GONE);
		} else {
			((TextView) window.findViewById(R.id.liftButton))
					.setText(leftButton);
		}
		if (rightButton == null) {
			((TextView) window.findViewById(R.id.rightButton))
					.setVisibility(View.GONE);
			((ImageView) window.findViewById(R.id.dialog_images))
					.setVisibility(View.GONE);
		} else {
			TextView tvright = ((TextView) window
					.findViewById(R.id.rightButton));
			tvright.setText(rightButton);
			// When the flag is false, only the left button remains, and setCancelable gets the
			// same false. That button is then the only way to close the dialog.
			if (!isCanceledOnTouchOutside)
				tvright.setVisibility(View.GONE);
		}
		((TextView) window.findViewById(R.id.liftButton))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ol != null) {
							ol.onClick();
						}
						// Unlike the other custom variant, the left button here dismisses the
						// dialog even when no listener is given.
						alertDialog.dismiss();
					}
				});
		((TextView) window.findViewById(R.id.rightButton))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (or != null) {
							or.onClick();
							alertDialog.dismiss();
						}
					}
				});
		alertDialog.setCancelable(isCanceledOnTouchOutside);
		return alertDialog;
	}

	/**
	 * Custom dialog box, a list of dialogs
	 * 
	 * @param context
	 * @param title
	 * @param showItems
	 * @param lv_listener
	 */
	public static void showListDialog(Context context, String title,
			List<Map<String, Object>> showItems,
			final AdapterView.OnItemClickListener lv_listener) {
		// Each map in showItems binds "key1" to the img view and "key2" to the text view of
		// list_item_dialog. Keys that are missing leave those views unset.
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.common_list_dialog);
		((TextView) window.findViewById(R.id.title)).setText(title);
		ListView lv = ((ListView) window.findViewById(R.id.lv_msg));
		SimpleAdapter adapter = new SimpleAdapter(context, showItems,
				R.layout.list_item_dialog, new String[] { "key1", "key2" },
				new int[] { R.id.img, R.id.text });
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A row tap dismisses the dialog only when a listener exists. Otherwise the dialog
				// stays open until the back key closes it, since it is cancelable.
				if (lv_listener != null) {
					lv_listener.onItemClick(arg0, arg1, arg2, arg3);
					alertDialog.dismiss();
				}
			}
		});
		alertDialog.setCancelable(true);
	}

	/**
	 * The callbacks take no arguments, so callers capture any state they need in the
	 * implementation.
	 */
	public interface OnClickLeftListener {

		public void onClick();
	}

	public interface OnClickRightListener {

		public void onClick();
	}

}
