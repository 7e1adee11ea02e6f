package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.user.User;

/**
 * The startup and login answer: the user of this device and the app's theme name.
 */
public class AppStartup extends ActionMessage {

    /**
     * ZhiyueModel.takeUser adopts this user only when code is 0.
     */
    User user;
    /**
     * ZhiyueModel stores this under its "theme" setting.
     */
    String theme;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

}
