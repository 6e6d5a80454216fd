package com.cyvavo.rkProblem.view;

/**
 * 書籤功能
 *
 */
public interface UserProfileView {

}
