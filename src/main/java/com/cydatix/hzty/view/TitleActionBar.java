/*
 * Gives typed access to the title bar views of a Window: a left image button, the title text and
 * three right-hand buttons. Each getter looks its view up by id on first use and caches it; a null
 * result is not cached, so the next call looks again. The setters all go through the getters,
 * showing the view, making it clickable and setting its image or text, background and listener.
 * The window's content must therefore already hold these ids, or the setters throw
 * NullPointerException.
 */
package com.cydatix.hzty.view;

import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydatix.hzty.R;

public class TitleActionBar {

    /**
     * Source of every lookup; when it is null, every getter returns whatever is cached, which is
     * null on first use.
     */
    private Window window;
    private ImageButton app_title_left_button, app_title_right_button,
            app_title_right_button2;
    private TextView app_title_right_button1, app_top_title;

    public TitleActionBar(Window window) {
        this.window = window;
    }

    public ImageButton getAppTitleLeftButton() {
        // Searches only while the field is null and a window exists; the cast needs the view with
        // this id to be an ImageButton.
        if(app_title_left_button == null && window != null){
            app_title_left_button = (ImageButton) window.findViewById(R.id.app_title_left_button);
        }
        return app_title_left_button;
    }
    
    /**
     * Shows the left button with the given image and background resources and attaches the
     * listener, replacing any earlier one.
     */
    public void setAppTitleLeftButton(int drawable, int bg, View.OnClickListener onClickListener){
        getAppTitleLeftButton().setVisibility(View.VISIBLE);
        getAppTitleLeftButton().setClickable(true);
        getAppTitleLeftButton().setImageResource(drawable);
        getAppTitleLeftButton().setBackgroundResource(bg);
        getAppTitleLeftButton().setOnClickListener(onClickListener);
    }

    /**
     * Same as the three-argument form but leaves the button's current click listener in place.
     */
    public void setAppTitleLeftButton(int drawable, int bg) {
        getAppTitleLeftButton().setVisibility(View.VISIBLE);
        getAppTitleLeftButton().setClickable(true);
        getAppTitleLeftButton().setImageResource(drawable);
        getAppTitleLeftButton().setBackgroundResource(bg);
    }
    
    /**
     * GONE also removes the button's space from the layout, which VISIBLE restores.
     */
    public void setAppTitleLeftButtonGone(){
        getAppTitleLeftButton().setVisibility(View.GONE);
    }
    
    public void setAppTitleLeftButtonVisible() {
        getAppTitleLeftButton().setVisibility(View.VISIBLE);
    }
    public TextView getAppTopTitle(){
        if(app_top_title == null && window != null){
            app_top_title = (TextView) window.findViewById(R.id.app_top_title);
        }
        return app_top_title;
    }
    
    public void setAppTopTitle(String title){
        getAppTopTitle().setText(title);
    }
    
    /**
     * Takes a string resource id rather than text.
     */
    public void setAppTopTitle(int titleid){
        getAppTopTitle().setText(titleid);
    }
    
    public ImageButton getAppTitleRightButton(){
        if(app_title_right_button == null && window != null){
            app_title_right_button = (ImageButton) window.findViewById(R.id.app_title_right_button);
        }
        return app_title_right_button;
    }
    
    public TextView getAppTitleRightButton1(){
        if (app_title_right_button1 == null && window != null) {
            app_title_right_button1 = (TextView) window.findViewById(R.id.app_title_right_button1);
        }
        return app_title_right_button1;
    }
    
    public ImageButton getAppTitleRightButton2(){
        if (app_title_right_button2 == null && window != null) {
            app_title_right_button2 = (ImageButton) window.findViewById(R.id.app_title_right_button2);
        }
        return app_title_right_button2;
    }
    
    public void setAppTitleRightButton(int drawable, int bg, View.OnClickListener onClickListener){
        getAppTitleRightButton().setVisibility(View.VISIBLE);
        getAppTitleRightButton().setClickable(true);
        getAppTitleRightButton().setImageResource(drawable);
        getAppTitleRightButton().setBackgroundResource(bg);
        getAppTitleRightButton().setOnClickListener(onClickListener);

    }
    
    /**
     * Text form of a right button; it also fixes the text size at 12 in scaled pixels, the unit
     * TextView.setTextSize uses by default.
     */
    public void setAppTitleRightButton1(CharSequence title, int bg, View.OnClickListener onClickListener){
        getAppTitleRightButton1().setVisibility(View.VISIBLE);
        getAppTitleRightButton1().setClickable(true);
        getAppTitleRightButton1().setText(title);
        getAppTitleRightButton1().setTextSize(12);
        getAppTitleRightButton1().setBackgroundResource(bg);
        getAppTitleRightButton1().setOnClickListener(onClickListener);

    }
    public void setAppTitleRightButton2(int drawable, int bg, View.OnClickListener onClickListener) {
        getAppTitleRightButton2().setVisibility(View.VISIBLE);
        getAppTitleRightButton2().setClickable(true);
        getAppTitleRightButton2().setImageResource(drawable);
        getAppTitleRightButton2().setBackgroundResource(bg);
        getAppTitleRightButton2().setOnClickListener(onClickListener);
    }
    /**
     * Only shows the view and sets its text; background, size and listener keep whatever an
     * earlier call gave them.
     */
    public void setAppTitleRightButton1(CharSequence title){
        getAppTitleRightButton1().setVisibility(View.VISIBLE);
        getAppTitleRightButton1().setClickable(true);
        getAppTitleRightButton1().setText(title);
    }

    /**
     * Leaves the button's current click listener unchanged.
     */
    public void setAppTitleRightButton(int drawable, int bg) {
        getAppTitleRightButton().setVisibility(View.VISIBLE);
        getAppTitleRightButton().setClickable(true);
        getAppTitleRightButton().setImageResource(drawable);
        getAppTitleRightButton().setBackgroundResource(bg);
    }
    
    public void setAppTitleRightButtonGone(){
        getAppTitleRightButton().setVisibility(View.GONE);
    }
    
    public void setAppTitleRightButtonVisible() {
        getAppTitleRightButton().setVisibility(View.VISIBLE);
    }
    public void setAppTitleRightButton1Gone(){
        getAppTitleRightButton1().setVisibility(View.GONE);
    }
    
    public void setAppTitleRightButtonVisible1() {
        getAppTitleRightButton1().setVisibility(View.VISIBLE);
    }
}
