/*
 * Abstract callback that hands over two object lists and an Exception in one call.
 */
package com.cyvelix.gysmebseflik.listener;

import java.util.List;

public abstract class OnMixListener {

    public abstract void onMixed(List<Object> myDataList,List<Object> allDataList,Exception ex);
}
