package com.dortavan.common.pages.views;

/**
 * Base display contract handed to a Presenter: every screen can show and hide its loading state.
 */
public interface View {
    void showLoading();

    void hideLoading();
}
