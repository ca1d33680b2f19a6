/*
 * Turns the page scroller into a loop, so that scrolling past the last page continues at the
 * first. setPageOffset fixes the scroll range to start half a page before page 0 and to span
 * totalLength. setScrollPosition and clampDelta then fold any position or drag that falls outside
 * that range back in by one totalLength. startScroll takes the shorter way round the loop, and the
 * page-index getters fold indices back into 0..pageCount-1 with wrapIndex, returning -1 where a
 * single page has no neighbour.
 */
package com.sytadex.go.weatherex.scroller;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

class LoopScroller extends PageScroller {
    boolean hasShadow = true;

    public LoopScroller(ScrollHost host) {
        super(host);
        this.looping = true;
    }

    /**
     * Folds by one count only: with count 5, -1 gives 4 and 5 gives 0, but -6 or 10 stay out of
     * range.
     */
    final static int wrapIndex(int index, int count) {
        if (index < 0) {
            index += count;
        } else if (index >= count) {
            index -= count;
        }
        return index;
    }

    @Override
    public void setPageOffset(float ratio) {
        if (this.totalLength <= 0) {
            return;
        }

        // The ratio argument is not used, because the offset is always 0.5, and nothing is redone
        // when it is already 0.5.
        if (this.pageOffsetRatio == 0.5f) {
            return;
        }

        abortAnimation();

        this.pageOffsetRatio = 0.5f;
        // With pageSize 100 and totalLength 500, the range runs from -50 up to, but not including,
        // 450.
        this.minScrollOffset = -this.pageSize / 2;
        this.maxScrollOffset = this.minScrollOffset + this.totalLength;
        this.inverseSettleRange = 0.0f;
        if (this.maxScrollOffset > this.minScrollOffset) {
            this.inverseSettleRange = 1.0f / (this.maxScrollOffset - this.minScrollOffset);
        }
        setScrollPosition(getTargetPage() * this.pageSize);
    }

    @Override
    protected void setScrollPosition(int position) {
        if (this.pageCount > 1) {
            // Folds once per call: with the range above, -80 becomes 420 and 470 becomes -30. A
            // single page is left to the superclass.
            if (position < this.minScrollOffset) {
                position += this.totalLength;
            } else if (position >= this.maxScrollOffset) {
                position -= this.totalLength;
            }
        }
        super.setScrollPosition(position);
    }

    @Override
    protected int getPageForScroll(int position) {
        int index = super.getPageForScroll(position);

        // Positions that map outside the pages fall back to page 0.
        if (index < 0 || index >= this.pageCount) {
            index = 0;
        }
        return index;
    }

    @Override
    protected int clampDelta(int delta) {
        if (this.pageCount < 2) {
            delta = super.clampDelta(delta);
        } else {
            // Example: offset 440 and delta 30 give 470, which is past 450, so delta becomes -470
            // and the offset lands on -30, the same spot one loop earlier.
            int targetPosition = this.pageOffset + delta;
            if (targetPosition < this.minScrollOffset) {
                delta += this.totalLength;
            } else if (targetPosition >= this.maxScrollOffset) {
                delta -= this.totalLength;
            }
        }
        return delta;
    }

    @Override
    protected void settleToPage(int page, int duration) {
        startScroll(page, duration, this.interpolator);
    }

    @Override
    protected int clampPage(int page) {
        // Pages outside 0..pageCount-1 are allowed here, since startScroll may aim at -1 or
        // pageCount to cross the seam.
        return page;
    }

    @Override
    public void startScroll(int targetPage, int duration, Interpolator interpolator) {
        int i = targetPage;

        // Take the shorter way around the loop
        if (targetPage > currentPage && (targetPage - currentPage) * 2 > pageCount) {
            // With 5 pages, current 0 and target 4, 4*2 > 5, so the scroll goes to -1, one page
            // back. Going from 4 to 0 aims at 5 instead.
            i = targetPage - pageCount;
        } else if (targetPage < currentPage && (currentPage - targetPage) * 2 > pageCount) {
            i = targetPage + pageCount;
        }

        super.startScroll(i, duration, interpolator);
    }

    @Override
    public int getTargetPage() {
        return wrapIndex(this.targetPage, this.pageCount);
    }

    @Override
    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        super.setIndicatorDrawable(indicatorDrawable);
        // A Paint is only created when the superclass produced a bitmap for the drawable.
        if (this.indicatorBitmap != null) {
            this.indicatorPaint = new Paint();
            this.hasShadow = true;
        } else {
            this.indicatorPaint = null;
            this.hasShadow = false;
        }
    }

    @Override
    public int getPrevPageIndex() {
        int index = this.currentPage;
        // A positive distance makes the previous neighbour one page back; otherwise it is the
        // current page. With one page, a wrapped index is not a real neighbour, so -1 is returned:
        // from page 0, index -1 wraps to 0 and is rejected.
        if (getDistanceToPage() > 0) {
            index--;
        }
        int page = wrapIndex(index, this.pageCount);
        if (this.pageCount < 2 && page != index) {
            page = -1;
        }

        return page;
    }

    @Override
    public int getNextPageIndex() {
        int index = this.currentPage;
        int delta = getDistanceToPage();
        int page = -1;

        // With zero distance there is no second page to pair with the current one, so the result
        // is -1.
        if (delta == 0) {
            return page;
        }

        // A negative distance makes the next neighbour one page ahead, and a positive one makes it
        // the current page, which pairs it with getPrevPageIndex.
        if (delta < 0) {
            index++;
        }
        page = wrapIndex(index, this.pageCount);

        if (this.pageCount < 2 && page != index) {
            page = -1;
        }

        return page;

    }
}
