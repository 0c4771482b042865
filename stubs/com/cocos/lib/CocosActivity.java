// Stand-in for the Cocos engine's CocosActivity: the engine (renderer, script host) is not rebuilt
// here. The game's Activity extends it; it is a plain Activity.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
