/*
 * Lets FeedBackPresenter tell the screen that its feedback was accepted.
 */
package com.velrivik.settingmodule.feedback;

import com.velrivik.lib.common.libInterface.IView;

public interface FeedBackView extends IView {

    void feedbackSucceed();
}
