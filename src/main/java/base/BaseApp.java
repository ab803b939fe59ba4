package base;

import android.app.Application;

public class BaseApp extends Application {
}
