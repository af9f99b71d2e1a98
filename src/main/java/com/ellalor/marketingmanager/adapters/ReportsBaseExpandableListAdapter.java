/*
 * Base class for the report list adapters that decorates a text view with inline images. It holds
 * the layout inflater and four drawables that are loaded and sized once in the constructor. One
 * helper builds a string with a colour-coding image before or after the text. The other puts a
 * colour-coding image before the text and a convert or merge icon after it. Each image takes the
 * place of a "." placeholder character in the text.
 */
package com.ellalor.marketingmanager.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import androidx.core.content.ContextCompat;

import com.ellalor.marketingmanager.R;
import com.ellalor.marketingmanager.customviews.MMTextView;

public abstract class ReportsBaseExpandableListAdapter extends BaseExpandableListAdapter {

	protected Context context;
	protected LayoutInflater layoutInflater;
	protected boolean showColorCoding = false,showConvertOrMergeIcon = false;
	/**
	 * Position values for getSpannableStringForColorCoding; any value other than RIGHT puts the
	 * image on the left.
	 */
	protected int COLOR_CODING_POSITION_LEFT = 1,COLOR_CODING_POSITION_RIGHT = 2;
	protected Drawable leftSideColorCodingDrawable,rightSideColorCodingDrawable,convertIconDrawable,mergeIconDrawable;

	/**
	 * An ImageSpan draws its drawable within the drawable's bounds, so each drawable is given its
	 * intrinsic size here before any span uses it.
	 */
	public ReportsBaseExpandableListAdapter(Context context){
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		leftSideColorCodingDrawable = context.getResources().getDrawable(R.drawable.color_coding_left_side);
		leftSideColorCodingDrawable.setBounds(0, 0, leftSideColorCodingDrawable.getIntrinsicWidth(), leftSideColorCodingDrawable.getIntrinsicHeight());
		rightSideColorCodingDrawable = context.getResources().getDrawable(R.drawable.color_coding_right_side);
		rightSideColorCodingDrawable.setBounds(0, 0, rightSideColorCodingDrawable.getIntrinsicWidth(), rightSideColorCodingDrawable.getIntrinsicHeight());
		convertIconDrawable = context.getResources().getDrawable(R.drawable.convert_icon_drawable);
		convertIconDrawable.setBounds(0, 0, convertIconDrawable.getIntrinsicWidth(), convertIconDrawable.getIntrinsicHeight());
		mergeIconDrawable = context.getResources().getDrawable(R.drawable.merge_icon_drawable);
		mergeIconDrawable.setBounds(0, 0, mergeIconDrawable.getIntrinsicWidth(), mergeIconDrawable.getIntrinsicHeight());
	}

	/**
	 * With "Ab" and "cd" and RIGHT, the text is "Abcd." with the image on index 4. Otherwise the
	 * text is ".Abcd" with the image on index 0. Returns null if building the string throws.
	 */
	public SpannableString getSpannableStringForColorCoding(String firstText, String secondText, int position){
		SpannableString spannableString = null;
		try{
			int startIndex = (firstText + secondText).length();
			if(position == COLOR_CODING_POSITION_RIGHT){
				ImageSpan span = new ImageSpan(rightSideColorCodingDrawable, ImageSpan.ALIGN_BASELINE);
				spannableString = new SpannableString(firstText + secondText + ".");
				spannableString.setSpan(span, startIndex, startIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				ImageSpan span = new ImageSpan(leftSideColorCodingDrawable, ImageSpan.ALIGN_BASELINE);
				spannableString = new SpannableString("." + firstText + secondText);
				spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// the leading placeholder moves both texts one character on
				startIndex++;
			}
			// Colours only secondText, and only when firstText is non-empty. With "Ab" and "cd"
			// the range is 2 to 4 for RIGHT and 3 to 5 for left, which is "cd" in both cases.
			if(!firstText.isEmpty()){
				spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.right_side_menu_text_color)), startIndex - secondText.length(), startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return spannableString;
	}

	/**
	 * Nothing is replaced when neither decoration is wanted; only the compound drawables are
	 * cleared. With an empty firstText and the name "Acme", left coding alone gives ".Acme" with
	 * the image on 0. Both decorations give ".Acme." with the icon on 5. The icon alone gives
	 * "Acme." with the icon on 4.
	 */
	public void setSpannableStringForLeftSideColorCodingAndRightSideDrawable(MMTextView mmTextView, String firstText, String secondText,boolean showLeftColorCoding, boolean showConvertOrMerge, boolean isMerged){
		try{
			if(showLeftColorCoding || showConvertOrMerge){
				int startIndex = firstText.length();
				String spanText = (showLeftColorCoding ? (firstText + "." + secondText) : (firstText + secondText));
				// endIndex is the index just past the text before any trailing icon placeholder: 4
				// for ".Acme" and also 4 for "Acme".
				int endIndex = (showLeftColorCoding ? (spanText.length() - 1) : spanText.length());
				ImageSpan colorCodingSpan = new ImageSpan(leftSideColorCodingDrawable, ImageSpan.ALIGN_BASELINE);
				SpannableString spannableString = new SpannableString(spanText);

				if(showConvertOrMerge){
					spanText += ".";
					ImageSpan imageSpan = null;
					if(isMerged){
						imageSpan = new ImageSpan(mergeIconDrawable, ImageSpan.ALIGN_BASELINE);
					}else{
						imageSpan = new ImageSpan(convertIconDrawable, ImageSpan.ALIGN_BASELINE);
					}
					// Replaces the string built above, because the trailing placeholder lengthens
					// the text.
					spannableString = new SpannableString(spanText);
					if(showLeftColorCoding){
						spannableString.setSpan(imageSpan, endIndex + 1, endIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else{
						spannableString.setSpan(imageSpan, endIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}else{
					mmTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

				// With firstText "X:", left coding and "Acme", the colour runs from 2 to 7 and
				// covers ".Acme".
				if(!firstText.isEmpty()){
					if(showLeftColorCoding){
						spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.right_side_menu_text_color)), startIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}else{
						spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.right_side_menu_text_color)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				// The placeholder sits right after firstText, so the image appears between
				// firstText and secondText.
				if(showLeftColorCoding){
					spannableString.setSpan(colorCodingSpan, startIndex, startIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				mmTextView.setText(spannableString);
			}else{
				mmTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
