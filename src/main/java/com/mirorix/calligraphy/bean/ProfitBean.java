/*
 * Holds three amounts as double values behind plain getters and setters, with no validation or
 * rounding.
 */
package com.mirorix.calligraphy.bean;

public class ProfitBean {


    /**
     * Binary floating point cannot hold most decimal fractions exactly, so these sums can drift by
     * tiny amounts.
     */
    private double money;
    private double todayMoney;
    private double allMoney;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getTodayMoney() {
        return todayMoney;
    }

    public void setTodayMoney(double todayMoney) {
        this.todayMoney = todayMoney;
    }

    public double getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(double allMoney) {
        this.allMoney = allMoney;
    }
}
