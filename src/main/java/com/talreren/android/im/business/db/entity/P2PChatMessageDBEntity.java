package com.talreren.android.im.business.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talreren.android.im.business.entity.message.ChatMessage;
import com.talreren.android.im.business.db.gen.DaoSession;
import com.talreren.android.im.business.db.gen.P2PChatMessageDBEntityDao;
import com.talreren.android.im.business.db.gen.UserInfoDBEntityDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class P2PChatMessageDBEntity implements Parcelable {
    @Id(autoincrement = true)
    public Long idDB;//自增列

    @Property(nameInDb = "loginUserId")
    public long loginUserId;

    @Property(nameInDb = "sessionId")
    public long sessionId;

    //消息id string
    @Property(nameInDb = "id")
    public String id;

    //时间戳
    @Property(nameInDb = "timestamp")
    public long timestamp;

    //消息状态
    public int sendState;

    //邮件id
    @Property(nameInDb = "mailId")
    public long mailId;

    // 消息发送类型
    public int sendType;

    //阅读状态
    public int unread;

    //是否可见
    public int visible;

    //消息查看状态
    @Property(nameInDb = "status")
    public int status;

    //序列Id
    @Property(nameInDb = "sid")
    public long sid;

    @ToOne(joinProperty = "uid")
    public UserInfoDBEntity senderInfo;

    @Property(nameInDb = "receiverId")
    public long receiverId;    //接收者的用户ID

    //邮件类型
    @Property(nameInDb = "mailType")
    public int mailType;

    //内容
    @Property(nameInDb = "content")
    public String content;

    //额外要传递的数据
    @Property(nameInDb = "extra")
    public String extra;       //额外要传递的数据

    @Property(nameInDb = "uid")
    public Long uid;           //发送者的用户ID

    /** Used for active entity operations. */
    @Generated(hash = 340060762)
    private transient P2PChatMessageDBEntityDao myDao;

    @Generated(hash = 1331310352)
    private transient DaoSession daoSession;

    private transient Long senderInfo__resolvedKey;


    public P2PChatMessageDBEntity(long loginUserId, long sessionId, ChatMessage message) {
        this.loginUserId = loginUserId;
        this.sessionId = sessionId;
        updateEntityInfo(message);
    }

    public P2PChatMessageDBEntity updateEntityInfo(ChatMessage message) {
        if (message != null) {
            setId(message.id);
            setTimestamp(message.timestamp);
            setSendState(message.sendState);
            setMailId(message.mailId);
            setSendType(message.sendType);
            setUnread(message.unread);
            setVisible(message.visible);
            setStatus(message.status);
            setSid(message.sid);
            setReceiverId(message.receiverId);
            setMailType(message.mailType);
            setContent(message.content);
            setExtra(message.extra);
            setUid(message.uid);
            setSenderInfo(new UserInfoDBEntity(message.uid, message.avatar, message.nickname));
        }
        return this;
    }

    public static ChatMessage getChatMessageEntityByDBEntity(P2PChatMessageDBEntity messageDBEntity) {
        if (messageDBEntity == null) return null;
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.id = messageDBEntity.id;

        //设置消息时间戳
        chatMessage.timestamp = messageDBEntity.timestamp;

        //设置消息状态
        chatMessage.sendState = messageDBEntity.sendState;

        //设置邮件id
        chatMessage.mailId = messageDBEntity.mailId;

        //设置消息发送类型
        chatMessage.sendType = messageDBEntity.sendType;

        chatMessage.unread = messageDBEntity.unread;

        //是否显示
        chatMessage.visible = messageDBEntity.visible;

        //设置查看状态
        chatMessage.status = messageDBEntity.status;

        //序列id
        chatMessage.sid = messageDBEntity.sid;

        //设置发送者id
        chatMessage.uid = messageDBEntity.uid;

        //设置接受者id
        chatMessage.receiverId = messageDBEntity.receiverId;

        chatMessage.mailType = messageDBEntity.mailType;

        //内容设置
        chatMessage.content = messageDBEntity.content;

        //额外要传递的数据
        chatMessage.extra = messageDBEntity.extra;

        UserInfoDBEntity userInfo = messageDBEntity.getSenderInfo();
        if (userInfo != null) {
            chatMessage.avatar = userInfo.avatar;
            chatMessage.nickname = userInfo.nickname;
        }
        return chatMessage;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.idDB);
        dest.writeLong(this.loginUserId);
        dest.writeLong(this.sessionId);
        dest.writeString(this.id);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.sendState);
        dest.writeLong(this.mailId);
        dest.writeInt(this.sendType);
        dest.writeInt(this.unread);
        dest.writeInt(this.visible);
        dest.writeInt(this.status);
        dest.writeLong(this.sid);
        dest.writeValue(this.uid);
        dest.writeLong(this.receiverId);
        dest.writeInt(this.mailType);
        dest.writeString(this.content);
        dest.writeString(this.extra);
        dest.writeParcelable(this.senderInfo, flags);
    }

    protected P2PChatMessageDBEntity(Parcel in) {
        this.idDB = (Long) in.readValue(Long.class.getClassLoader());
        this.loginUserId = in.readLong();
        this.sessionId = in.readLong();
        this.id = in.readString();
        this.timestamp = in.readLong();
        this.sendState = in.readInt();
        this.mailId = in.readLong();
        this.sendType = in.readInt();
        this.unread = in.readInt();
        this.visible = in.readInt();
        this.status = in.readInt();
        this.sid = in.readLong();
        this.uid = (Long) in.readValue(Long.class.getClassLoader());
        this.receiverId = in.readLong();
        this.mailType = in.readInt();
        this.content = in.readString();
        this.extra = in.readString();
        this.senderInfo = in.readParcelable(UserInfoDBEntity.class.getClassLoader());
        this.senderInfo__resolvedKey = this.uid;
    }

    public static final Parcelable.Creator<P2PChatMessageDBEntity> CREATOR = new Parcelable.Creator<P2PChatMessageDBEntity>() {
        @Override
        public P2PChatMessageDBEntity createFromParcel(Parcel source) {
            return new P2PChatMessageDBEntity(source);
        }

        @Override
        public P2PChatMessageDBEntity[] newArray(int size) {
            return new P2PChatMessageDBEntity[size];
        }
    };

    public long getLoginUserId() {
        return this.loginUserId;
    }

    public void setLoginUserId(long loginUserId) {
        this.loginUserId = loginUserId;
    }

    public long getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public long getMailId() {
        return mailId;
    }

    public void setMailId(long mailId) {
        this.mailId = mailId;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public int getMailType() {
        return mailType;
    }

    public void setMailType(int mailType) {
        this.mailType = mailType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Generated(hash = 1386799597)
    public P2PChatMessageDBEntity(Long idDB, long loginUserId, long sessionId, String id, long timestamp, int sendState, long mailId,
                                  int sendType, int unread, int visible, int status, long sid, Long uid, long receiverId, int mailType,
                                  String content, String extra) {
        this.idDB = idDB;
        this.loginUserId = loginUserId;
        this.sessionId = sessionId;
        this.id = id;
        this.timestamp = timestamp;
        this.sendState = sendState;
        this.mailId = mailId;
        this.sendType = sendType;
        this.unread = unread;
        this.visible = visible;
        this.status = status;
        this.sid = sid;
        this.uid = uid;
        this.receiverId = receiverId;
        this.mailType = mailType;
        this.content = content;
        this.extra = extra;
    }

    @Generated(hash = 1885750398)
    public P2PChatMessageDBEntity() {
    }

    public Long getIdDB() {
        return this.idDB;
    }

    public void setIdDB(Long idDB) {
        this.idDB = idDB;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 1745503940)
    public UserInfoDBEntity getSenderInfo() {
        Long __key = this.uid;
        if (senderInfo__resolvedKey == null || !senderInfo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserInfoDBEntityDao targetDao = daoSession.getUserInfoDBEntityDao();
            UserInfoDBEntity senderInfoNew = targetDao.load(__key);
            synchronized (this) {
                senderInfo = senderInfoNew;
                senderInfo__resolvedKey = __key;
            }
        }
        return senderInfo;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 1899513046)
    public void setSenderInfo(UserInfoDBEntity senderInfo) {
        synchronized (this) {
            this.senderInfo = senderInfo;
            uid = senderInfo == null ? null : senderInfo.getUid();
            senderInfo__resolvedKey = uid;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 2134343345)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getP2PChatMessageDBEntityDao() : null;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
