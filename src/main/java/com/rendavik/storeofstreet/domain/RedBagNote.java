/*
 * Records one red-packet win as strings: record ID, winner, amount, time, nickname and phone. All
 * six are set together through the one constructor, since no no-argument constructor is declared.
 */
package com.rendavik.storeofstreet.domain;

/**
 * @Description 坚持拿红包记录
 */
public class RedBagNote {
    String redBagNoteId;// 红包记录ID
    String winner;// 中奖者
    String winMoney;// 获得红包金额
    String time;// 获得时间
    String nickname;
    String phone;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public RedBagNote(String redBagNoteId, String winner, String winMoney, String time, String nickname, String phone) {
        this.redBagNoteId = redBagNoteId;
        this.winner = winner;
        this.winMoney = winMoney;
        this.time = time;
        this.nickname = nickname;
        this.phone = phone;
    }

    public String getRedBagNoteId() {
        return redBagNoteId;
    }

    public void setRedBagNoteId(String redBagNoteId) {
        this.redBagNoteId = redBagNoteId;
    }

    /**
     * Trims surrounding whitespace on every read and leaves the stored value untouched; if winner
     * was set to null this call throws NullPointerException.
     */
    public String getWinner() {
        return winner.trim();
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    /**
     * The amount is kept as text, so any sum or comparison must parse it first, and nothing here
     * checks its format.
     */
    public String getWinMoney() {
        return winMoney;
    }

    public void setWinMoney(String winMoney) {
        this.winMoney = winMoney;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


}
