/*
 * Lazily created singleton holding session fields such as the token and user ID, which are set
 * during init; the fields are plain public values with no persistence.
 */
package app.user;

/**
 * 用户会话管理类
 * 统一管理用户相关的全局状态和数据
 */
public class UserSession {
    public static UserSession instance;

    public String token;
    public String userId;
    public String loginType;
    public String openId;
    public String statusMessage = "";

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }
}
