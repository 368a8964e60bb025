/*
 * Keeps ad network instances in static fields and relays activity pause, resume and destroy events
 * to whichever of them exist. It also serves as the fallback callback: resetFallbackIndex rewinds
 * a shared counter, and showNextFallback advances it, scans the remaining positions up to
 * fallbackLimit for a network, flags that network as a fallback and sets it up inside a container
 * found from the given view. Because every field is static, all instances share the counter and
 * the networks, and events reach networks assigned through any instance.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;
import android.view.View;

/**
 * Forwards activity events to the ad networks and picks the next fallback network.
 */
public final class FallbackAdManager implements FallbackCallback {

    private static final boolean leadBoltEnabled = false;
    private static final boolean debugLogging = false;
    /**
     * Evaluates to 7 whether or not leadBoltEnabled is set, since max(1, 7) and max(0, 7) are both
     * 7. It is the last position showNextFallback scans.
     */
    private static final int fallbackLimit = Math.max(leadBoltEnabled ? 1 : 0, 7);
    /**
     * Shared by every instance. It is 0 after resetFallbackIndex, so the next showNextFallback
     * scans positions 1 through 7.
     */
    private static int currentFallbackIndex;
    /**
     * Each network field stays null until assigned and, being static, is shared by all instances.
     */
    private static FirstListedNetwork firstListedNetwork;
    private static DisabledPanel disabledPanel;
    private static HiddenPanel hiddenPanel;
    private static FourthListedNetwork fourthListedNetwork;
    private static NoOpPanel noOpPanel;
    private static int slotH = 0;
    private static LeadBoltNetwork leadBoltNetwork;
    private static SeventhListedNetwork seventhListedNetwork;
    private static EighthListedNetwork eighthListedNetwork;
    private static NinthListedNetwork ninthListedNetwork;
    private static EmptyAdNetwork emptyAdNetwork;
    private static EleventhListedNetwork eleventhListedNetwork;
    private static TwelfthListedNetwork twelfthListedNetwork;
    private static ThirteenthListedNetwork thirteenthListedNetwork;

    private static int slotA = -1, slotB = -1, slotC = -1, slotD = -1, slotE = -1, slotF = -1, slotG = -1, 
            slotI = -1, slotJ = -1, slotK = -1, slotL = -1, slotM = -1, slotN = -1, slotO = -1, 
            slotP = -1, slotQ = -1, slotR = -1, slotS = -1, slotT = -1, slotU = -1, slotV = -1, 
            slotW = -1, slotX = -1, slotY = -1, slotZ = -1;
    private static boolean adSlotsEnabled = false;
    
    /**
     * Forwards the activity's destroy event to every network created so far, always in this fixed
     * order; fields still null are skipped, so networks never instantiated receive no events.
     */
    static void dispatchDestroy(Activity activity) {
        if (firstListedNetwork != null) firstListedNetwork.onActivityDestroy(activity);
        if (disabledPanel != null) disabledPanel.onActivityDestroy(activity);
        if (hiddenPanel != null) hiddenPanel.onActivityDestroy(activity);
        if (fourthListedNetwork != null) fourthListedNetwork.onActivityDestroy(activity);
        if (noOpPanel != null) noOpPanel.onActivityDestroy(activity);
        if (leadBoltNetwork != null) leadBoltNetwork.onActivityDestroy(activity);
        if (seventhListedNetwork != null) seventhListedNetwork.onActivityDestroy(activity);
        if (eighthListedNetwork != null) eighthListedNetwork.onActivityDestroy(activity);
        if (ninthListedNetwork != null) ninthListedNetwork.onActivityDestroy(activity);
        if (emptyAdNetwork != null) emptyAdNetwork.onActivityDestroy(activity);
        if (eleventhListedNetwork != null) eleventhListedNetwork.onActivityDestroy(activity);
        if (twelfthListedNetwork != null) twelfthListedNetwork.onActivityDestroy(activity);
        if (thirteenthListedNetwork != null) thirteenthListedNetwork.onActivityDestroy(activity);
    }

    static void checkAll() {
    }

    /**
     * Same forwarding as dispatchDestroy for the pause event, in the same order.
     */
    static void dispatchPause(Activity activity) {
        if (firstListedNetwork != null) firstListedNetwork.onActivityPause(activity);
        if (disabledPanel != null) disabledPanel.onActivityPause(activity);
        if (hiddenPanel != null) hiddenPanel.onActivityPause(activity);
        if (fourthListedNetwork != null) fourthListedNetwork.onActivityPause(activity);
        if (noOpPanel != null) noOpPanel.onActivityPause(activity);
        if (leadBoltNetwork != null) leadBoltNetwork.onActivityPause(activity);
        if (seventhListedNetwork != null) seventhListedNetwork.onActivityPause(activity);
        if (eighthListedNetwork != null) eighthListedNetwork.onActivityPause(activity);
        if (ninthListedNetwork != null) ninthListedNetwork.onActivityPause(activity);
        if (emptyAdNetwork != null) emptyAdNetwork.onActivityPause(activity);
        if (eleventhListedNetwork != null) eleventhListedNetwork.onActivityPause(activity);
        if (twelfthListedNetwork != null) twelfthListedNetwork.onActivityPause(activity);
        if (thirteenthListedNetwork != null) thirteenthListedNetwork.onActivityPause(activity);
    }
    
    static void dispatchRestart() {
    }

    /**
     * Same forwarding as dispatchDestroy for the resume event, in the same order.
     */
    static void dispatchResume(Activity activity) {
        if (firstListedNetwork != null) firstListedNetwork.onActivityResume(activity);
        if (disabledPanel != null) disabledPanel.onActivityResume(activity);
        if (hiddenPanel != null) hiddenPanel.onActivityResume(activity);
        if (fourthListedNetwork != null) fourthListedNetwork.onActivityResume(activity);
        if (noOpPanel != null) noOpPanel.onActivityResume(activity);
        if (leadBoltNetwork != null) leadBoltNetwork.onActivityResume(activity);
        if (seventhListedNetwork != null) seventhListedNetwork.onActivityResume(activity);
        if (eighthListedNetwork != null) eighthListedNetwork.onActivityResume(activity);
        if (ninthListedNetwork != null) ninthListedNetwork.onActivityResume(activity);
        if (emptyAdNetwork != null) emptyAdNetwork.onActivityResume(activity);
        if (eleventhListedNetwork != null) eleventhListedNetwork.onActivityResume(activity);
        if (twelfthListedNetwork != null) twelfthListedNetwork.onActivityResume(activity);
        if (thirteenthListedNetwork != null) thirteenthListedNetwork.onActivityResume(activity);
    }
    
    @Override
    public final void resetFallbackIndex() {
        // Affects all instances, since the index is static.
        currentFallbackIndex = 0;
    }

    @Override
    public final void showNextFallback(View view) {
        // A null view returns before the counter moves, so it does not use up a position.
        if (view == null) {
            return;
        }
        
        // Stays null when no position up to fallbackLimit yields a network, in which case the rest
        // of the method does nothing.
        AdNetwork nextFallback = null;
        // The pre-increment advances the counter on every call that has a view, even when no
        // network is picked. For example, three calls after a reset leave it at 3, and once it
        // passes 7 the loop body no longer runs.
        for (int i = ++currentFallbackIndex; i <= fallbackLimit; i++) {
            if (leadBoltEnabled && i == -1) {
                if (leadBoltNetwork == null) {
                    // Created on first selection and reused afterwards.
                    leadBoltNetwork = new LeadBoltNetwork();
                }
                nextFallback = leadBoltNetwork;
                break;
            }
        }
        
        if (nextFallback != null) {
            // The chosen network keeps this manager as its fallback callback and is flagged as a
            // fallback before it is set up.
            nextFallback.fallbackCallback = this;
            nextFallback.isFallback = true;
        }
        
        if (nextFallback != null) {
            // The container is looked up from the given view by the network's container id; if
            // none is found, the network is not set up.
            View container = ViewFinder.findContainer(view, nextFallback.getContainerId());
            if (container != null) {
                nextFallback.setUp(container);
            }
        }
    }

}
