/*
 * A chat message as plain public fields; MessageDatabase.insertMessage copies each one into a
 * column of the messages table, with to going to to_uid and from going to from_uid.
 */
package com.zenmen.palmchat.Vo;

public class MessageVo {
    public String mid;
    public long time;
    public String contactRelate;
    public String to;
    public String text;
    public int mimeType;
    public int status;
    public String sendFlag;
    public String from;
    public boolean isSend;
    public boolean isRead;
    public String extention;
    public String data1;
    public String data2;
}
