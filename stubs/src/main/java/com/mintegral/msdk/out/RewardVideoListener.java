// Stand-in for Mintegral's reward video listener (an ad service): hears the video closed.
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onAdClose(boolean isCompleteView, String rewardId);
}
