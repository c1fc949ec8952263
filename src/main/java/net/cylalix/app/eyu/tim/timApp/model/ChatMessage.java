/*
 * Holds one stored chat text as a greenDAO row. ChatActivity reads these rows by identifier and
 * chat kind, oldest first, and rebuilds each one as a TIM message. ChatActivity.send fills a fresh
 * instance field by field before handing it to MessageSenderUtils.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One text message of a conversation (identifier: the peer for C2C, the group id for a group),
 * stored before it is sent. state: 12 sent, 13 failed.
 */
@Entity
public class ChatMessage {
    /**
     * Leaving the id null on insert lets SQLite assign the next key, so keys rise with insertion
     * order; ChatActivity relies on this when it sorts rows by id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String msgId;
    private String identifier;
    /**
     * ChatActivity matches rows on identifier and c2C together, so a peer and a group that share
     * an identifier string keep separate histories.
     */
    private boolean c2C;
    private String text;
    private int state;
    private boolean self;
    private long rand;
    private long seq;
    private long timestamp;

    /**
     * The all-field constructor fills a row from stored columns, including its id.
     */
    public ChatMessage(Long id, String msgId, String identifier, boolean c2C, String text, int state, boolean self, long rand, long seq, long timestamp) {
        this.id = id;
        this.msgId = msgId;
        this.identifier = identifier;
        this.c2C = c2C;
        this.text = text;
        this.state = state;
        this.self = self;
        this.rand = rand;
        this.seq = seq;
        this.timestamp = timestamp;
    }

    /**
     * The empty constructor suits field-by-field building, as in ChatActivity.send, where id stays
     * null until insert.
     */
    public ChatMessage() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * The boolean getters use the get prefix rather than is, matching the names greenDAO expects
     * for these fields.
     */
    public boolean getC2C() {
        return this.c2C;
    }

    public void setC2C(boolean c2C) {
        this.c2C = c2C;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean getSelf() {
        return this.self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public long getRand() {
        return this.rand;
    }

    public void setRand(long rand) {
        this.rand = rand;
    }

    public long getSeq() {
        return this.seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
