/*
 * Defines the contract for a loading indicator: a readable and settable refresh state, pull
 * progress and content size.
 */
package com.framework.pullrefresh.ui;

public interface ILoadingLayout {

	public enum State {

		NONE,

		RESET,

		PULL_TO_REFRESH,

		RELEASE_TO_REFRESH,

		REFRESHING,

		@Deprecated
		LOADING,
		NO_MORE_DATA
		
	}

	public State getState();

	public void setState(State state);

	public void onPull(float scaleOfLayout);

	public int getContentSize();
}
