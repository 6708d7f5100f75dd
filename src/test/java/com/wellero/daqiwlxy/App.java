package com.wellero.daqiwlxy;

import android.widget.EditText;
import android.widget.ListView;

import com.wellero.daqiwlxy.app.LoginActivity;
import com.wellero.daqiwlxy.app.MainActivity;
import com.wellero.daqiwlxy.app.SplashActivity;
import com.wellero.server.CollegeServer;

import org.robolectric.Robolectric;

/** Takes the app from its start to a screen the way its user does, against the server stand-in at its seed. */
public final class App {
    private App() {
    }

    /** A fresh start: the server back at its seed, the app's own static state cleared, SplashActivity open. */
    public static SplashActivity start() {
        CollegeServer.start();
        CollegeServer.reset();
        Global.global = null;
        com.wellero.Global.global = null;
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** From a fresh start to the login screen, past the splash's delay. */
    public static LoginActivity loginScreen() {
        SplashActivity splash = start();
        Ui.pass(3000);
        return Ui.follow(splash);
    }

    /** Searches the colleges by part of a name on the login screen and picks the first one listed. */
    public static void pickCollege(LoginActivity login, String name) {
        ((EditText) login.findViewById(R.id.edt_login_college)).setText(name);
        login.findViewById(R.id.tv_login_searchcollege).performClick();
        ListView colleges = login.findViewById(R.id.lv_login_college);
        Ui.waitFor(() -> colleges.getCount() > 0);
        colleges.performItemClick(colleges.getChildAt(0), 0, 0);
    }

    /** Fills the account and password and taps login. */
    public static void enter(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_edt_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_edt_password)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
    }

    /** Logs in through the login screen (college 东方职工网络大学) and returns the main screen it opens. */
    public static MainActivity login(String account, String password) {
        LoginActivity login = loginScreen();
        pickCollege(login, "东方");
        enter(login, account, password);
        MainActivity main = Ui.follow(login);
        Ui.idle();
        return main;
    }

    /** The seed's first user, logged in. */
    public static MainActivity login() {
        return login("zhangsan", "123456");
    }
}
