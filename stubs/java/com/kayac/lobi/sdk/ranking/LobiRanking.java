// Stand-in for Lobi's ranking screen: logs the rankings kept by LobiRankingAPI.
package com.kayac.lobi.sdk.ranking;

import android.util.Log;

public class LobiRanking {
    public static void presentRanking() {
        Log.d("LobiRanking", "rankings " + LobiRankingAPI.scores);
    }
}
