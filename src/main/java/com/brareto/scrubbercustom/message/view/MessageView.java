/*
 * One generic callback that receives any paged list together with its total count.
 */
package com.brareto.scrubbercustom.message.view;

import com.velrivik.lib.common.libInterface.IView;

import java.util.List;

public interface MessageView extends IView {


    <T> void onDeviceList(int totalCount, List<T> data);
}
