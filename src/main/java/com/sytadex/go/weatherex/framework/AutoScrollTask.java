/*
 * Moves the owner's carousel forward one page per run and updates the owner's currentPage counter,
 * which both classes share.
 */
package com.sytadex.go.weatherex.framework;

/**
 * 设置自动滚动的task
 * 
 * 
 */
class AutoScrollTask implements Runnable {

	final RecommendGOLauncherEX owner;

	AutoScrollTask(RecommendGOLauncherEX owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		owner.currentPage++;
		// With five pages, page 4 steps to 5, which wraps back to 0.
		if (owner.currentPage >= owner.scroller.getChildCount()) {
			owner.currentPage = 0;
		}
		owner.scroller.scrollToPage(owner.currentPage);
	}

}
