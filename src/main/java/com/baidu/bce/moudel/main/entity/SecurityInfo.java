/*
 * Snapshot of security figures in four families: bcc, event, vul and waf. Each family has an int
 * total and a compareToLast string. Event, vul and waf also carry a statistics object with a last
 * and a recent breakdown, and the waf statistics add their own blbWaf and cdnWaf counts. All
 * values are set and read as given: no getter computes, sums or compares anything. The nested
 * breakdown classes are private, so only SecurityInfo's own code can name their types.
 */
package com.baidu.bce.moudel.main.entity;

public class SecurityInfo {

    /**
     * Kept as text rather than a number, so any sign, percentage or other format is whatever was
     * set. Bcc has no statistics object, only this string and bccTotal.
     */
    private String bccCompareToLast;
    /**
     * This is a primitive int, so an unset total reads 0 and cannot be told apart from a real
     * count of zero.
     */
    private int bccTotal;
    private String eventCompareToLast;
    /**
     * Null until set, so callers reading last or recent through it must check for null first.
     */
    private EventStatistics eventStatistics;
    /**
     * Stored independently of eventStatistics: setting the breakdown does not update this total,
     * and setting the total does not update the breakdown.
     */
    private int eventTotal;
    private String vulCompareToLast;
    private VulStatistics vulStatistics;
    private int vulTotal;
    private String wafCompareToLast;
    /**
     * Unlike the event and vul statistics, this one also holds blbWaf and cdnWaf counts next to
     * its last and recent breakdowns.
     */
    private WafStatistics wafStatistics;
    private int wafTotal;

    public String getBccCompareToLast() {
        return bccCompareToLast;
    }

    public int getBccTotal() {
        return bccTotal;
    }

    public String getEventCompareToLast() {
        return eventCompareToLast;
    }

    public EventStatistics getEventStatistics() {
        return eventStatistics;
    }

    public int getEventTotal() {
        return eventTotal;
    }

    public String getVulCompareToLast() {
        return vulCompareToLast;
    }

    public VulStatistics getVulStatistics() {
        return vulStatistics;
    }

    public int getVulTotal() {
        return vulTotal;
    }

    public String getWafCompareToLast() {
        return wafCompareToLast;
    }

    public WafStatistics getWafStatistics() {
        return wafStatistics;
    }

    public int getWafTotal() {
        return wafTotal;
    }

    public void setBccCompareToLast(String bccCompareToLast) {
        this.bccCompareToLast = bccCompareToLast;
    }

    public void setBccTotal(int bccTotal) {
        this.bccTotal = bccTotal;
    }

    public void setEventCompareToLast(String eventCompareToLast) {
        this.eventCompareToLast = eventCompareToLast;
    }

    public void setEventStatistics(EventStatistics eventStatistics) {
        this.eventStatistics = eventStatistics;
    }

    public void setEventTotal(int eventTotal) {
        this.eventTotal = eventTotal;
    }

    public void setVulCompareToLast(String vulCompareToLast) {
        this.vulCompareToLast = vulCompareToLast;
    }

    public void setVulStatistics(VulStatistics vulStatistics) {
        this.vulStatistics = vulStatistics;
    }

    public void setVulTotal(int vulTotal) {
        this.vulTotal = vulTotal;
    }

    public void setWafCompareToLast(String wafCompareToLast) {
        this.wafCompareToLast = wafCompareToLast;
    }

    public void setWafStatistics(WafStatistics wafStatistics) {
        this.wafStatistics = wafStatistics;
    }

    public void setWafTotal(int wafTotal) {
        this.wafTotal = wafTotal;
    }

    /**
     * Breakdown of waf figures for the earlier period. WafRecent has the same two fields but is a
     * separate class, so a WafLast cannot be assigned where a WafRecent is expected.
     */
    private static class WafLast {
        private int blbIntercept;
        private int cdnIntercept;

        public int getBlbIntercept() {
            return blbIntercept;
        }

        public int getCdnIntercept() {
            return cdnIntercept;
        }

        public void setBlbIntercept(int blbIntercept) {
            this.blbIntercept = blbIntercept;
        }

        public void setCdnIntercept(int cdnIntercept) {
            this.cdnIntercept = cdnIntercept;
        }
    }

    /**
     * Recent-period counterpart of WafLast, with the same blbIntercept and cdnIntercept counts.
     */
    private static class WafRecent {
        private int blbIntercept;
        private int cdnIntercept;

        public int getBlbIntercept() {
            return blbIntercept;
        }

        public int getCdnIntercept() {
            return cdnIntercept;
        }

        public void setBlbIntercept(int blbIntercept) {
            this.blbIntercept = blbIntercept;
        }

        public void setCdnIntercept(int cdnIntercept) {
            this.cdnIntercept = cdnIntercept;
        }
    }

    /**
     * Vul breakdown for the earlier period with three counts. VulSum is stored, not derived, so it
     * need not equal portScan plus webVulScan: portScan 2 and webVulScan 3 can sit beside any
     * vulSum that was set.
     */
    private static class VulLast {
        private int portScan;
        private int vulSum;
        private int webVulScan;

        public int getPortScan() {
            return portScan;
        }

        public int getVulSum() {
            return vulSum;
        }

        public int getWebVulScan() {
            return webVulScan;
        }

        public void setPortScan(int portScan) {
            this.portScan = portScan;
        }

        public void setVulSum(int vulSum) {
            this.vulSum = vulSum;
        }

        public void setWebVulScan(int webVulScan) {
            this.webVulScan = webVulScan;
        }
    }

    /**
     * Recent-period counterpart of VulLast, with the same three counts, none of them derived.
     */
    private static class VulRecent {
        private int portScan;
        private int vulSum;
        private int webVulScan;

        public int getPortScan() {
            return portScan;
        }

        public int getVulSum() {
            return vulSum;
        }

        public int getWebVulScan() {
            return webVulScan;
        }

        public void setPortScan(int portScan) {
            this.portScan = portScan;
        }

        public void setVulSum(int vulSum) {
            this.vulSum = vulSum;
        }

        public void setWebVulScan(int webVulScan) {
            this.webVulScan = webVulScan;
        }
    }

    /**
     * Event breakdown for the earlier period: five per-kind counts plus eventSum, all plain ints
     * that default to 0.
     */
    private static class EventLast {
        private int abnormalLogin;
        private int attackSuccess;
        private int blackhole;
        private int ddosAttack;
        /**
         * Stored as given, and nothing adds the per-kind counts into it. With abnormalLogin 1,
         * ddosAttack 2 and the rest 0, eventSum still holds whatever was set, not 3.
         */
        private int eventSum;
        private int passwdCrack;

        public int getAbnormalLogin() {
            return abnormalLogin;
        }

        public int getAttackSuccess() {
            return attackSuccess;
        }

        public int getBlackhole() {
            return blackhole;
        }

        public int getDdosAttack() {
            return ddosAttack;
        }

        public int getEventSum() {
            return eventSum;
        }

        public int getPasswdCrack() {
            return passwdCrack;
        }

        public void setAbnormalLogin(int abnormalLogin) {
            this.abnormalLogin = abnormalLogin;
        }

        public void setAttackSuccess(int attackSuccess) {
            this.attackSuccess = attackSuccess;
        }

        public void setBlackhole(int blackhole) {
            this.blackhole = blackhole;
        }

        public void setDdosAttack(int ddosAttack) {
            this.ddosAttack = ddosAttack;
        }

        public void setEventSum(int eventSum) {
            this.eventSum = eventSum;
        }

        public void setPasswdCrack(int passwdCrack) {
            this.passwdCrack = passwdCrack;
        }
    }

    /**
     * Same six counts as EventLast, for the recent period. It is kept as a distinct type so that
     * last and recent cannot be swapped by assignment.
     */
    private static class EventRecent {
        private int abnormalLogin;
        private int attackSuccess;
        private int blackhole;
        private int ddosAttack;
        private int eventSum;
        private int passwdCrack;

        public int getAbnormalLogin() {
            return abnormalLogin;
        }

        public int getAttackSuccess() {
            return attackSuccess;
        }

        public int getBlackhole() {
            return blackhole;
        }

        public int getDdosAttack() {
            return ddosAttack;
        }

        public int getEventSum() {
            return eventSum;
        }

        public int getPasswdCrack() {
            return passwdCrack;
        }

        public void setAbnormalLogin(int abnormalLogin) {
            this.abnormalLogin = abnormalLogin;
        }

        public void setAttackSuccess(int attackSuccess) {
            this.attackSuccess = attackSuccess;
        }

        public void setBlackhole(int blackhole) {
            this.blackhole = blackhole;
        }

        public void setDdosAttack(int ddosAttack) {
            this.ddosAttack = ddosAttack;
        }

        public void setEventSum(int eventSum) {
            this.eventSum = eventSum;
        }

        public void setPasswdCrack(int passwdCrack) {
            this.passwdCrack = passwdCrack;
        }
    }

    /**
     * Groups the waf figures: two flat counts plus a last and a recent breakdown, each of which
     * stays null until set.
     */
    private static class WafStatistics {
        /**
         * Flat count kept beside the breakdowns; it is not computed from the last or recent
         * blbIntercept values.
         */
        private int blbWaf;
        private int cdnWaf;
        private WafLast last;
        private WafRecent recent;

        public int getBlbWaf() {
            return blbWaf;
        }

        public int getCdnWaf() {
            return cdnWaf;
        }

        public WafLast getLast() {
            return last;
        }

        public WafRecent getRecent() {
            return recent;
        }

        public void setBlbWaf(int blbWaf) {
            this.blbWaf = blbWaf;
        }

        public void setCdnWaf(int cdnWaf) {
            this.cdnWaf = cdnWaf;
        }

        public void setLast(WafLast last) {
            this.last = last;
        }

        public void setRecent(WafRecent recent) {
            this.recent = recent;
        }
    }

    /**
     * Holds only the last and recent vul breakdowns, with no flat counts of its own.
     */
    private static class VulStatistics {
        private VulLast last;
        private VulRecent recent;

        public VulLast getLast() {
            return last;
        }

        public VulRecent getRecent() {
            return recent;
        }

        public void setLast(VulLast last) {
            this.last = last;
        }

        public void setRecent(VulRecent recent) {
            this.recent = recent;
        }
    }

    /**
     * Pairs the earlier and recent event breakdowns; either one may be null if it was never set.
     */
    private static class EventStatistics {
        private EventLast last;
        private EventRecent recent;

        public EventLast getLast() {
            return last;
        }

        public EventRecent getRecent() {
            return recent;
        }

        public void setLast(EventLast last) {
            this.last = last;
        }

        public void setRecent(EventRecent recent) {
            this.recent = recent;
        }
    }
}
