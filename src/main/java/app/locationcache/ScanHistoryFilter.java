/*
 * Decides whether a new Wi-Fi scan differs enough from the last accepted one to be sent, and if so
 * returns a trimmed copy. Only a fresh, non-empty scan taken while moving can pass. It passes if
 * there is no previous fix, if the fix has moved past an accuracy-based distance, or if fewer than
 * a quarter of the combined results are shared with the stored scan. An accepted scan replaces the
 * stored history and fix; rejected scans leave them unchanged and yield null.
 */
package app.locationcache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

final class ScanHistoryFilter {

    private GpsLocation lastLocation;
    private List<WifiScanResult> history = new ArrayList<>();
    /**
     * This list is returned to the caller and refilled on each accepted scan, so a list from an
     * earlier call changes on the next acceptance.
     */
    private ArrayList<WifiScanResult> resultBuffer = new ArrayList<>();

    final List<WifiScanResult> filter(GpsLocation location, List<WifiScanResult> newResults, boolean moving, long timeWindow, long currentTime) {
        boolean changed;
        if (moving) {
            float accuracy = location.accuracy;
            float maxDistance = 10.0f;
            changed = true;
            // Fresh means taken less than 2000 ms before currentTime, or 3500 ms when accuracy is
            // 10 or more. For example, accuracy 12 with a scan 3000 ms old still counts.
            if (timeWindow > 0L && currentTime - timeWindow < (accuracy >= 10.0f ? 3500 : 2000) && newResults != null && newResults.size() > 0) {
                GpsLocation previous = this.lastLocation;
                if (previous != null) {
                    float currentAccuracy = location.accuracy;
                    // Allowed movement grows with accuracy: over 10 gives 200, over 2 up to 10
                    // gives 50, and 2 or less gives 10. Accuracy of exactly 10 therefore gets the
                    // 3500 ms window but the 50 limit.
                    if (currentAccuracy > 10.0f) {
                        maxDistance = 200.0f;
                    } else if (currentAccuracy > 2.0f) {
                        maxDistance = 50.0f;
                    }
                    changed = location.distanceTo(previous) > maxDistance;
                    if (!changed) {
                        // Still unchanged only if enough scan results are shared with the history
                        List<WifiScanResult> larger = this.history;
                        boolean similar;
                        if (larger != null) {
                            int newCount = newResults.size();
                            int historyCount = larger.size();
                            int total = newCount + historyCount;
                            List<WifiScanResult> smaller;
                            if (newCount > historyCount) {
                                smaller = larger;
                                larger = newResults;
                            } else {
                                smaller = newResults;
                            }
                            HashMap<Long, Integer> largerBssids = new HashMap<>(larger.size());
                            for (WifiScanResult scanResult : larger) {
                                largerBssids.put(scanResult.bssid, 1);
                            }
                            int common = 0;
                            for (WifiScanResult scanResult : smaller) {
                                if (largerBssids.get(scanResult.bssid) != null) {
                                    common++;
                                }
                            }
                            // The shared count must reach a quarter of both lists' total. With 8
                            // new and 12 stored results, 5 shared keeps the scan as unchanged and
                            // 4 marks it changed. Only the smaller list is walked against the
                            // larger one's bssids, and each duplicate in the smaller list counts
                            // again.
                            similar = common * 2.0d >= total * 0.5d;
                        } else {
                            similar = false;
                        }
                        changed = !similar;
                    }
                }
            } else {
                changed = false;
            }
        } else {
            changed = false;
        }
        if (changed) {
            this.resultBuffer.clear();
            if (newResults != null) {
                List<WifiScanResult> unique = new ArrayList<>();
                HashMap<Long, WifiScanResult> byBssid = new HashMap<>();
                for (int i = 0; i < newResults.size(); i++) {
                    WifiScanResult scanResult = newResults.get(i);
                    // Keyed by bssid, so only one result per network is kept, and a later one
                    // replaces an earlier one.
                    byBssid.put(scanResult.bssid, scanResult);
                }
                unique.addAll(byBssid.values());
                // Entries with equal rssi keep the HashMap's iteration order, since that is the
                // order fed to the stable sort.
                Collections.sort(unique, new ScanComparator(this));
                // Keep at most 40 entries, ordered by rssi descending
                int count = unique.size();
                if (count > 40) {
                    count = 40;
                }
                for (int i = 0; i < count; i++) {
                    this.resultBuffer.add(unique.get(i));
                }
            }
            // The history keeps the full scan, duplicates included and not capped at 40, for the
            // next overlap test.
            this.history.clear();
            this.history.addAll(newResults);
            this.lastLocation = location;
            return this.resultBuffer;
        }
        // Not moving, stale, empty or too similar scans all end here with the stored state
        // untouched.
        return null;
    }
}
