/*
 * Holds a snapshot of statistics as plain strings: fourteen name prefixes, from group_redpacket
 * and good_deed through to all, each carry a _total, a _count and a _tendency value. Alongside
 * them sit four polyline day values and standalone figures such as total_money, register_user,
 * impact and from_num. Each of the 52 fields has its own getter and setter, and none of them
 * parses, sums or validates anything. Because even money and counts are Strings, all numeric work
 * happens in callers, which must cope with null for unset fields and with text that fails to
 * parse.
 */
package com.seltaria.androidapp.bean.manage;

import java.io.Serializable;

public class BigDataListInfo implements Serializable{

    /**
     * from_num is kept as text like the other figures; nothing here links it to any other field.
     */
    private String from_num;
    /**
     * code is the only int field and reads 0 until setCode is called; every other field reads null
     * until set.
     */
    private int code;
    private String impact;
    /**
     * total_money is a String, so a caller summing money must parse it:
     * Double.parseDouble("12.50") yields 12.5, Integer.parseInt on the same text throws
     * NumberFormatException, and either call on null throws.
     */
    private String total_money;
    /**
     * The group_redpacket trio is declared apart from the other families and its three accessor
     * pairs open the class, so changes to a family are best made by searching its prefix rather
     * than by position.
     */
    private String group_redpacket_total;
    private String good_deed_total;
    private String group_redpacket_count;
    /**
     * register_user is a single value with no matching _count or _tendency field.
     */
    private String register_user;
    private String msg;
    private String group_redpacket_tendency;
    /**
     * The four polyline fields are separate strings rather than a list, so nothing keeps them in
     * day order or in one format; a fifth point would need a new field and accessor pair.
     */
    private String polyline_today;
    private String polyline_yesterday;
    private String zhongchou_total;
    private String polyline_before_yesterday;
    private String dadeshuo_total;
    private String timeline_total;
    private String gaokao_total;
    private String polyline_three_days_ago;
    private String gift_order_total;
    private String voice_total;
    private String news_total;
    private String activity_total;
    private String volunteer_total;
    private String candle_total;
    private String tablet_total;
    /**
     * all_total, all_count and all_tendency are stored as given; no method here adds up the
     * per-family values, so they can differ from the sum of the other totals without any error.
     */
    private String all_total;
    private String all_count;
    private String good_deed_count;
    private String zhongchou_count;
    private String dadeshuo_count;
    private String timeline_count;
    private String gaokao_count;
    private String news_count;
    private String voice_count;
    private String gift_order_count;
    private String activity_count;
    private String volunteer_count;
    private String candle_count;
    private String tablet_count;
    /**
     * The _tendency fields are free text like the rest; nothing restricts them to a sign,
     * percentage or number, so display logic must handle whatever string arrives, including null.
     */
    private String good_deed_tendency;
    private String zhongchou_tendency;
    private String dadeshuo_tendency;
    private String timeline_tendency;
    private String gaokao_tendency;
    private String gift_order_tendency;
    private String activity_tendency;
    private String volunteer_tendency;
    private String candle_tendency;
    private String tablet_tendency;
    private String voice_tendency;
    private String news_tendency;
    private String all_tendency;

    /**
     * Each accessor is a direct read or write of the field it is named after, so renaming a field
     * means renaming both matching methods.
     */
    public String getGroup_redpacket_total() {
        return group_redpacket_total;
    }

    public void setGroup_redpacket_total(String group_redpacket_total) {
        this.group_redpacket_total = group_redpacket_total;
    }

    public String getGroup_redpacket_count() {
        return group_redpacket_count;
    }

    public void setGroup_redpacket_count(String group_redpacket_count) {
        this.group_redpacket_count = group_redpacket_count;
    }

    public String getGroup_redpacket_tendency() {
        return group_redpacket_tendency;
    }

    public void setGroup_redpacket_tendency(String group_redpacket_tendency) {
        this.group_redpacket_tendency = group_redpacket_tendency;
    }
    public String getRegister_user() {
        return register_user;
    }

    public void setRegister_user(String register_user) {
        this.register_user = register_user;
    }
    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }
    /**
     * getFrom_num returns the stored reference unchanged; an empty string and null are both
     * possible and are not told apart here.
     */
    public String getFrom_num() {
        return from_num;
    }

    public void setFrom_num(String from_num) {
        this.from_num = from_num;
    }

    public String getImpact() {
        return impact;
    }

    public void setImpact(String impact) {
        this.impact = impact;
    }

    public String getGood_deed_total() {
        return good_deed_total;
    }

    public void setGood_deed_total(String good_deed_total) {
        this.good_deed_total = good_deed_total;
    }

    /**
     * getPolyline_today and the three polyline getters after it return independent values; calling
     * them in any order has no effect on one another.
     */
    public String getPolyline_today() {
        return polyline_today;
    }

    public void setPolyline_today(String polyline_today) {
        this.polyline_today = polyline_today;
    }

    public String getPolyline_yesterday() {
        return polyline_yesterday;
    }

    public void setPolyline_yesterday(String polyline_yesterday) {
        this.polyline_yesterday = polyline_yesterday;
    }

    public String getPolyline_before_yesterday() {
        return polyline_before_yesterday;
    }

    public void setPolyline_before_yesterday(String polyline_before_yesterday) {
        this.polyline_before_yesterday = polyline_before_yesterday;
    }

    /**
     * polyline_three_days_ago is the last of the four day fields; this class holds no polyline for
     * earlier days.
     */
    public String getPolyline_three_days_ago() {
        return polyline_three_days_ago;
    }

    public void setPolyline_three_days_ago(String polyline_three_days_ago) {
        this.polyline_three_days_ago = polyline_three_days_ago;
    }

    /**
     * Per-family total accessors continue from here through getTablet_total; good_deed_total's
     * pair sits earlier among the standalone fields.
     */
    public String getZhongchou_total() {
        return zhongchou_total;
    }

    public void setZhongchou_total(String zhongchou_total) {
        this.zhongchou_total = zhongchou_total;
    }

    public String getDadeshuo_total() {
        return dadeshuo_total;
    }

    public void setDadeshuo_total(String dadeshuo_total) {
        this.dadeshuo_total = dadeshuo_total;
    }

    public String getTimeline_total() {
        return timeline_total;
    }

    public void setTimeline_total(String timeline_total) {
        this.timeline_total = timeline_total;
    }

    public String getGaokao_total() {
        return gaokao_total;
    }

    public void setGaokao_total(String gaokao_total) {
        this.gaokao_total = gaokao_total;
    }

    public String getGift_order_total() {
        return gift_order_total;
    }

    public void setGift_order_total(String gift_order_total) {
        this.gift_order_total = gift_order_total;
    }

    public String getVoice_total() {
        return voice_total;
    }

    public void setVoice_total(String voice_total) {
        this.voice_total = voice_total;
    }

    public String getNews_total() {
        return news_total;
    }

    public void setNews_total(String news_total) {
        this.news_total = news_total;
    }

    public String getActivity_total() {
        return activity_total;
    }

    public void setActivity_total(String activity_total) {
        this.activity_total = activity_total;
    }

    public String getVolunteer_total() {
        return volunteer_total;
    }

    public void setVolunteer_total(String volunteer_total) {
        this.volunteer_total = volunteer_total;
    }

    public String getCandle_total() {
        return candle_total;
    }

    public void setCandle_total(String candle_total) {
        this.candle_total = candle_total;
    }

    public String getTablet_total() {
        return tablet_total;
    }

    public void setTablet_total(String tablet_total) {
        this.tablet_total = tablet_total;
    }

    /**
     * all_total pairs with all_count below; both are plain strings and setting one leaves the
     * other untouched.
     */
    public String getAll_total() {
        return all_total;
    }

    public void setAll_total(String all_total) {
        this.all_total = all_total;
    }

    /**
     * getAll_count returns what setAll_count last stored, or null if it was never called.
     */
    public String getAll_count() {
        return all_count;
    }

    public void setAll_count(String all_count) {
        this.all_count = all_count;
    }

    /**
     * The per-family count accessors run from here to getTablet_count, twelve pairs, with
     * all_count just above and group_redpacket's count near the top of the class.
     */
    public String getGood_deed_count() {
        return good_deed_count;
    }

    public void setGood_deed_count(String good_deed_count) {
        this.good_deed_count = good_deed_count;
    }

    public String getZhongchou_count() {
        return zhongchou_count;
    }

    public void setZhongchou_count(String zhongchou_count) {
        this.zhongchou_count = zhongchou_count;
    }

    public String getDadeshuo_count() {
        return dadeshuo_count;
    }

    public void setDadeshuo_count(String dadeshuo_count) {
        this.dadeshuo_count = dadeshuo_count;
    }

    public String getTimeline_count() {
        return timeline_count;
    }

    public void setTimeline_count(String timeline_count) {
        this.timeline_count = timeline_count;
    }

    public String getGaokao_count() {
        return gaokao_count;
    }

    public void setGaokao_count(String gaokao_count) {
        this.gaokao_count = gaokao_count;
    }

    public String getNews_count() {
        return news_count;
    }

    public void setNews_count(String news_count) {
        this.news_count = news_count;
    }

    public String getVoice_count() {
        return voice_count;
    }

    public void setVoice_count(String voice_count) {
        this.voice_count = voice_count;
    }

    public String getGift_order_count() {
        return gift_order_count;
    }

    public void setGift_order_count(String gift_order_count) {
        this.gift_order_count = gift_order_count;
    }

    public String getActivity_count() {
        return activity_count;
    }

    public void setActivity_count(String activity_count) {
        this.activity_count = activity_count;
    }

    public String getVolunteer_count() {
        return volunteer_count;
    }

    public void setVolunteer_count(String volunteer_count) {
        this.volunteer_count = volunteer_count;
    }

    public String getCandle_count() {
        return candle_count;
    }

    public void setCandle_count(String candle_count) {
        this.candle_count = candle_count;
    }

    public String getTablet_count() {
        return tablet_count;
    }

    public void setTablet_count(String tablet_count) {
        this.tablet_count = tablet_count;
    }

    /**
     * The tendency accessors run from here to getAll_tendency with one pair per family, thirteen
     * in this block, while group_redpacket's tendency pair sits near the top of the class.
     */
    public String getGood_deed_tendency() {
        return good_deed_tendency;
    }

    public void setGood_deed_tendency(String good_deed_tendency) {
        this.good_deed_tendency = good_deed_tendency;
    }

    public String getZhongchou_tendency() {
        return zhongchou_tendency;
    }

    public void setZhongchou_tendency(String zhongchou_tendency) {
        this.zhongchou_tendency = zhongchou_tendency;
    }

    public String getDadeshuo_tendency() {
        return dadeshuo_tendency;
    }

    public void setDadeshuo_tendency(String dadeshuo_tendency) {
        this.dadeshuo_tendency = dadeshuo_tendency;
    }

    public String getTimeline_tendency() {
        return timeline_tendency;
    }

    public void setTimeline_tendency(String timeline_tendency) {
        this.timeline_tendency = timeline_tendency;
    }

    public String getGaokao_tendency() {
        return gaokao_tendency;
    }

    public void setGaokao_tendency(String gaokao_tendency) {
        this.gaokao_tendency = gaokao_tendency;
    }

    public String getGift_order_tendency() {
        return gift_order_tendency;
    }

    public void setGift_order_tendency(String gift_order_tendency) {
        this.gift_order_tendency = gift_order_tendency;
    }

    public String getActivity_tendency() {
        return activity_tendency;
    }

    public void setActivity_tendency(String activity_tendency) {
        this.activity_tendency = activity_tendency;
    }

    public String getVolunteer_tendency() {
        return volunteer_tendency;
    }

    public void setVolunteer_tendency(String volunteer_tendency) {
        this.volunteer_tendency = volunteer_tendency;
    }

    public String getCandle_tendency() {
        return candle_tendency;
    }

    public void setCandle_tendency(String candle_tendency) {
        this.candle_tendency = candle_tendency;
    }

    public String getTablet_tendency() {
        return tablet_tendency;
    }

    public void setTablet_tendency(String tablet_tendency) {
        this.tablet_tendency = tablet_tendency;
    }

    public String getVoice_tendency() {
        return voice_tendency;
    }

    public void setVoice_tendency(String voice_tendency) {
        this.voice_tendency = voice_tendency;
    }

    public String getNews_tendency() {
        return news_tendency;
    }

    public void setNews_tendency(String news_tendency) {
        this.news_tendency = news_tendency;
    }

    public String getAll_tendency() {
        return all_tendency;
    }

    public void setAll_tendency(String all_tendency) {
        this.all_tendency = all_tendency;
    }

    /**
     * getCode returns a primitive, so callers cannot tell an unset code from a stored 0.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * msg is returned as stored and may be null if setMsg was never called.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
