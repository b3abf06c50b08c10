/*
 * Pairs a unit's controller with the priority the manager orders it by; both are set once in the
 * constructor and only read afterwards, so an item never changes its place by itself.
 */
package com.brilano.ad;

import com.zegame.ad.AdmobInterstitialViewController;

/**
 * One interstitial unit of the manager's list: its controller and its priority.
 */
public class AdmobInterstitialViewItem
{
    private AdmobInterstitialViewController m_controller;
    private int                             m_priority;

    public AdmobInterstitialViewItem(AdmobInterstitialViewController controller, int priority)
    {
        m_controller = controller;
        m_priority   = priority;
    }

    public AdmobInterstitialViewController getController()
    {
        return m_controller;
    }

    public int getPriority()
    {
        return m_priority;
    }
}
