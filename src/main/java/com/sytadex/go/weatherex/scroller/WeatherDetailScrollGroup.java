/*
 * Shows its children as horizontal pages and, while scrolling, draws them through a PageScroller
 * instead of moving the views. Sizes go to the scroller from onSizeChanged and the page count from
 * updatePageCount, and touches are forwarded to it. Moves are intercepted once horizontal travel
 * passes the slop. While the scroller runs, dispatchDraw draws only the pages in view, translated
 * by the scroller's offset. The ScrollHost callbacks track currentPage and relay page events to
 * the PageChangeListener.
 */
package com.sytadex.go.weatherex.scroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class WeatherDetailScrollGroup extends FrameLayout implements ScrollHost
{
	private int scrollDuration = 500;

	private PageScroller scroller = null;

	private PageChangeListener scrollListener;

	int childWidth;
	int childHeight;
	private int currentPage;
	private Point touchDownPoint;
	private boolean isDragging;
	private int touchSlop;
	public WeatherDetailScrollGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scrollListener = null;
		this.currentPage = 0;
		init();
	}

	private void init() {
		this.isDragging = false;
		touchDownPoint = new Point();
		// 22 dp in pixels: at density 2 this is 44.
		touchSlop = (int)(22 * getResources().getDisplayMetrics().density);
		scroller = new PageScroller(this);
		scroller.setOvershoot(0);
		scroller.setSettleDuration(scrollDuration);
		// Orientation 0 makes drawPageAt move pages along x.
		scroller.setOrientation(0);
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		// Children are laid side by side, one content width apart. While scrolling, though,
		// drawPageAt draws each child from its own origin, so these positions matter only once the
		// scroller is finished.
		childWidth = (r - l - (getPaddingLeft() + getPaddingRight()));
		childHeight = (b - t - (getPaddingTop() + getPaddingBottom()));
		int pageCount = getChildCount();
		for (int i = 0; i < pageCount; i++) {
			View child = getChildAt(i);
			child.layout(left, top, left + childWidth, top + childHeight);
			left += childWidth;
		}
	}

	public void computeScroll() {
		scroller.computeScrollOffset();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// When the scroller is idle, children are drawn normally at their layout positions.
		if (scroller.isFinished()) {
			super.dispatchDraw(canvas);
			return;
		}

		int distance = scroller.getDistanceToPage();
		int prevPage = scroller.getPrevPageIndex();
		int nextPage = scroller.getNextPageIndex();

		int pageSize = scroller.getPageSize();
		// A positive distance is shifted back a page so that the previous page sits to the left.
		// With pageSize 1000 and distance 300, it draws at -700 and the next page at 300.
		if (distance > 0)
			distance -= pageSize;

		if (distance == 0)
			drawPageAt(canvas, prevPage, distance);
		else {
			drawPageAt(canvas, prevPage, distance);
			drawPageAt(canvas, nextPage, distance + pageSize);

		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isDragging = false;
			touchDownPoint.set((int)event.getX(), (int)event.getY());
			// The scroller gets the down event here, so it already has the start of a gesture that
			// may be taken over later.
			scroller.handleTouchEvent(event, event.getAction());
			intercept = super.onInterceptTouchEvent(event);
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Only horizontal travel past touchSlop starts a drag. Once dragging is set, later
			// moves go to onTouchEvent and so to the scroller.
			if (!isDragging && 
					Math.abs(event.getX() - touchDownPoint.x) > touchSlop) {
				isDragging = true;
			}
			intercept = isDragging;
		}
		else if (event.getAction() == MotionEvent.ACTION_UP){
		    scroller.handleTouchEvent(event, event.getAction());
			intercept = isDragging;
		}else{
			intercept = super.onInterceptTouchEvent(event);
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.scroller.handleTouchEvent(event, event.getAction());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		int width = w - (getPaddingLeft() + getPaddingRight());
		int height = h - (getPaddingTop() + getPaddingBottom());
		// The scroller works in content size, without padding.
		scroller.setSize(width, height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onScrollEnd() {
		if (this.scrollListener != null) {
			// currentPage holds the value last set by onPageMoved or onPageSettled.
			this.scrollListener.onPageSelected(this, this.currentPage);
		}
	}

	@Override
	public void onScrollPrepare() {

	}

	@Override
	public void onScrollChanged(int newScroll, int oldScroll) {

	}

	@Override
	public void onPageMoved(int newPage, int oldPage) {
		currentPage = newPage;
		if (this.scrollListener != null) {
			this.scrollListener.onPageScrollStart(this, newPage);
		}
	}

	@Override
	public void onPageSettled(int page) {
		currentPage = page;
		if (this.scrollListener != null) {
			this.scrollListener.onPageScrollEnd(this, page);
		}
	}

	public void updatePageCount() {
		// The scroller learns the page count only here, so this call is needed after children are
		// added or removed.
		scroller.setPageCount(getChildCount());
	}

	@Override
	public PageScroller getScroller() {
		return scroller;
	}

	@Override
	public void onScrollStart() {

	}

	public void drawPage(Canvas canvas, int page) {
		// Overshoot is turned off as soon as it would have any effect.
		if (this.scroller.getOvershootInterpolation() != 0.0f) {
			this.scroller.setOvershootEnabled(false);
		}
		View child = getChildAt(page);
		// Nothing is drawn for a missing page, such as index -1 from the scroller, or once the
		// scroller has finished.
		if ((child != null) && (!this.scroller.isFinished())) {
			child.draw(canvas);
		}
	}

	public void scrollToPage(int page) {
		this.scroller.startScroll(page, this.scrollDuration, null);
	}
	
	@Override
	public void setScroller(PageScroller scroller) {
		this.scroller = scroller;
	}
	
	public void setScrollListener(PageChangeListener listener) {
		this.scrollListener = listener;
	}
	
	private void drawPageAt(Canvas canvas, int page, int position) {
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int pageOffset = scroller.getPageOffset();
		int width = scroller.getViewWidth();
		int height = scroller.getViewHeight();
		canvas.save();
		// Shifts by the scroll offset plus this page's position along the scroll axis, clips to
		// the content area, then shifts by the padding so that the child draws from its own
		// origin.
		if (this.scroller.getOrientation() == 0)
			canvas.translate(pageOffset + position, 0.0F);
		else {
			canvas.translate(0.0F, pageOffset + position);
		}

		canvas.clipRect(paddingLeft, paddingTop, width + paddingLeft, height
				+ paddingTop);
		canvas.translate(paddingLeft, paddingTop);
		drawPage(canvas, page);
		canvas.translate(-paddingLeft, -paddingTop);
		canvas.restore();
	}
	
	public void setLooping(boolean enable) {
		PageScroller.attachScroller(this, enable);
	}

}
