// Stand-in for Google's ads SDK (not served here): the reward of a watched video.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
