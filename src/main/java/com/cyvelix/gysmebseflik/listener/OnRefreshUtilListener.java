/*
 * No-op hooks for a mix choice, which carries its MixType, and for two update requests.
 */
package com.cyvelix.gysmebseflik.listener;

import com.cyvelix.gysmebseflik.enums.MixType;

public abstract class OnRefreshUtilListener
{
    public void onMixClick(MixType mixType){

    }

    public void onUpdateNeedClick(){

    }

    public void onUpdateAllClick(){

    }
}
