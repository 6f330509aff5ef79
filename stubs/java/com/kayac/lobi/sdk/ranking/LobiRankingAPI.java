// Stand-in for Lobi's ranking API: keeps the scores sent for each ranking in memory; no server.
package com.kayac.lobi.sdk.ranking;

import com.kayac.lobi.sdk.LobiCoreAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class LobiRankingAPI {
    static final Map<String, List<Long>> scores = new TreeMap<String, List<Long>>();

    public static void sendRanking(String rankingId, long score, LobiCoreAPI.APICallback callback) {
        if (!scores.containsKey(rankingId)) {
            scores.put(rankingId, new ArrayList<Long>());
        }
        scores.get(rankingId).add(score);
        callback.onResult(0, new JSONObject());
    }
}
