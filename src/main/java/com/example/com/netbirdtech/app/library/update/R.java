package com.example.com.netbirdtech.app.library.update;

public final class R {
    public static final class style {
        // 默认提示框风格
        public static final int Theme_System_Alert = 0x7f0a0004;
        public static final int AppBaseTheme = 0x7f0a0002;
        public static final int AppTheme = 0x7f0a0003;
    }

    public static final class string {
        public static final int app_name = 0x7f080000;
        // 升级按钮
        public static final int update_now = 0x7f080005;
        // 取消按钮
        public static final int later = 0x7f080006;
    }
}
