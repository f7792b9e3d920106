/*
 * ScrollView that, on each draw, tells an optional listener whether more than 20 pixels of content
 * remain below the visible area, so an arrow icon can be shown or hidden.
 */
package jp.co.velsalio.timesapps4biz.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 矢印アイコンの表示制御を行うScrollViewクラス
 */
public class TiScrollView extends ScrollView {

    /** ScrollArrowListener */
    private OnScrollArrowListener mScrollArrowListener;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attrs AttributeSet
     */
    public TiScrollView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    /**
     * 矢印リスナーセッター
     * @param listener ScrollArrowListener
     */
    public void setOnScrollArrowListener(OnScrollArrowListener listener) {
	this.mScrollArrowListener = listener;
    }

    /* (non-Javadoc)
     * @see android.widget.ScrollView#onDraw(android.graphics.Canvas)
     */
    @Override
    public void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	// With no listener set, drawing is all that happens.
	if (this.mScrollArrowListener != null) {

	    int scrollY = computeVerticalScrollOffset();
	    int height = getHeight();
	    int contentsHeight = computeVerticalScrollRange();
	    // Pixels left below the viewport. Example: range 1000, height 600, offset 370 gives 30,
	    // above 20, so the arrow shows; at offset 390 the result is 10 and it is hidden.
	    int scrollY_bottom = contentsHeight - (height + scrollY);

	    // 一番下までスクロールされていない場合は、矢印を表示する
	    if (20 < scrollY_bottom) {
		this.mScrollArrowListener.onArrowVisibilityChanged(true);
	    } else {
		this.mScrollArrowListener.onArrowVisibilityChanged(false);
	    }
	}
    }

    /**
     * スクロール範囲のリスナークラス
     */
    public interface OnScrollArrowListener {

	/**
	 * 矢印の表示制御
	 * @param isVisible true:表示 , false:非表示
	 */
	void onArrowVisibilityChanged(boolean isVisible); 
    }

}
