/*
 * Holds one action for the statistics platforms: a name plus four free text values, each left null
 * when it is never set.
 */
package com.zenbefen.android.factory.bean;

/**
 * One user action for the statistics platforms.
 */
public class ThirdActionStatisticsBean {
    private String actionName;
    /**
     * value1 to value4 are positional slots with no meaning fixed in this class; whoever fills and
     * reads them must agree on what each holds.
     */
    private String value1;
    private String value2;
    private String value3;
    private String value4;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }
}
