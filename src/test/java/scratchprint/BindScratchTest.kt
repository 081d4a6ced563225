package scratchprint

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowTerminalContextImpl::class])
class BindScratchTest {
    val conn = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) { println("connected $name $binder") }
        override fun onServiceDisconnected(name: ComponentName) {}
    }
    @Test
    fun bind() {
        val app = RuntimeEnvironment.getApplication()
        val i = Intent("com.usdk.apiservice").setPackage("com.usdk.apiservice")
        println("bind1 returned " + app.bindService(i, conn, Context.BIND_AUTO_CREATE))
        shadowOf(Looper.getMainLooper()).idle(); println("idle1 ok")
        val cn = ComponentName("com.usdk.apiservice", "com.usdk.apiservice.DeviceService")
        shadowOf(app.packageManager).addServiceIfNotPresent(cn)
        shadowOf(app.packageManager).addIntentFilterForService(cn, IntentFilter("com.usdk.apiservice"))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(i, cn, com.usdk.apiservice.UDeviceServiceStandIn())
        println("bind2 returned " + app.bindService(i, conn, Context.BIND_AUTO_CREATE))
        shadowOf(Looper.getMainLooper()).idle(); println("idle2 ok")
    }
}
