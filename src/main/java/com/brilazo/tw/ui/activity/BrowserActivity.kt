/*
 * Runs a tabbed browser in which each window is a WebFragment placed in R.id.frame_web, with only
 * the current window shown and the others hidden. On create it registers with EventBus and reads
 * the saved windows from Room on an IO coroutine, then builds the fragments on the main thread.
 * Bus messages add, remove or switch windows. The window list and the current key live in the
 * companion object, so they are shared across instances. The VPN callbacks re-post the connection
 * state and close the loading popup after a delay.
 */
package com.brilazo.tw.ui.activity

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.room.Room
import com.blankj.utilcode.util.BarUtils
import com.github.shadowsocks.bg.BaseService
import com.brilazo.tw.R
import com.brilazo.tw.db.AppDatabase
import com.brilazo.tw.db.WindowBean
import com.brilazo.tw.event.BusTag
import com.brilazo.tw.event.BusWrapper
import com.brilazo.tw.loader.AdLoader
import com.brilazo.tw.loader.AdScene
import com.brilazo.tw.ui.WebFragment
import com.brilazo.tw.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BrowserActivity : BaseActivity() {

    /**
     * fragments keeps (window key, fragment) pairs in creation order, and index 0 is the fallback
     * when the current window is deleted. Both fields outlive the activity, which is why initView
     * clears the list.
     */
    companion object {
        var mCurrentWindowKey:String =""
        var fragments:ArrayList<Pair<String,WebFragment>> = ArrayList()
    }

    // ===================================================================
    // 变量
    // ===================================================================
    private var mCurrentWebFragment:WebFragment? = null
    private val TAG = BrowserActivity::class.java.simpleName
    /**
     * Assigned once in init, and every transaction in this class goes through this manager.
     */
    private val fm:FragmentManager
    /**
     * Holds the rows loaded from the database and is filled only through initView.
     */
    private var listWindow:ArrayList<WindowBean> = ArrayList()

    init {
        fm = supportFragmentManager
    }


    /**
     * Posts only the state on the bus as VPN_CONNECT_CHANGE, and drops profileName and msg.
     */
    override fun resultChanged(state: BaseService.State, profileName: String?, msg: String?) {
        EventBus.getDefault().post(BusWrapper(BusTag.VPN_CONNECT_CHANGE,state))
    }

    /**
     * Preloads two ad scenes, then waits 2000 ms off the main thread before dismissing the popup
     * on the main thread.
     */
    override fun connectSuccess() {
        AdLoader.preLoadAd(AdScene.FUNCTION_INTERSTITIAL)
        AdLoader.preLoadAd(AdScene.HOME_NATIVE)
        GlobalScope.launch(context = Dispatchers.IO) {
            delay(2000)
            withContext(Dispatchers.Main){
                loadingPopup?.dismiss()
            }
        }
    }

    /**
     * Same 2000 ms delayed dismissal as connectSuccess, but without preloading ads.
     */
    override fun disconnectSuccess() {
        GlobalScope.launch(context = Dispatchers.IO) {
            delay(2000)
            withContext(Dispatchers.Main){
                loadingPopup?.dismiss()
            }

        }
    }

    // ===================================================================
    // Lifecycle
    // ===================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        // Must happen before any tab message can arrive, and is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this)
        BarUtils.setStatusBarColor(this, Color.parseColor("#21223F"))
        initView()
    }

    private fun initView(){
        // Both lists are cleared before the asynchronous load, so a new instance does not append
        // to fragments left over from an earlier one.
        listWindow.clear()
        fragments.clear()
        getWindows {
            listWindow.addAll(it)
            initWindows()
        }

    }

    private fun initWindows(){
        // For saved urls ["a", "", "b"], fragments get a and b, and a becomes current. Only a is
        // added to the manager here, and b is added later by changeFragment when it is first
        // shown.
        val transaction:FragmentTransaction = fm.beginTransaction()
        //根据数据库值创建窗口
        if(listWindow.any { !it.url.isNullOrEmpty() }){
            // Windows with a null or empty url get no fragment, so fragments can be shorter than
            // listWindow; with none left, one blank window opens as below.
            listWindow.forEach { windowBean ->
                if(windowBean.url!=null&&windowBean.url.isNotEmpty()){
                    val fragment:WebFragment = WebFragment.getInstance(windowBean.url)
                    fragments.add(Pair(windowBean.uuid,fragment))
                }
            }
            mCurrentWindowKey = fragments[0].first
            mCurrentWebFragment = fragments[0].second
        }else{
            var newWebFragment = WebFragment.getInstance("")
            mCurrentWindowKey =  Utils.createTabKey()
            mCurrentWebFragment = newWebFragment
            fragments.add(Pair(mCurrentWindowKey,newWebFragment))
        }
        // Always set by one of the branches above, so the first window is committed every time.
        if (mCurrentWebFragment != null) {
            transaction.add(R.id.frame_web, mCurrentWebFragment!!, WebFragment::class.java.name)
            transaction.show(mCurrentWebFragment!!)
            transaction.commitAllowingStateLoss()
        }
    }



    /**
     * Reads the "mystery-browser2" database on an IO coroutine and closes it; action runs on the
     * main thread, where the fragments are.
     */
    private fun getWindows(action:(List<WindowBean>)->Unit){
        GlobalScope.launch(context = Dispatchers.IO) {
            val db = Room.databaseBuilder(this@BrowserActivity,
                AppDatabase::class.java, "mystery-browser2").build()
            // Room queries have to run off the main thread, which is why this read happens inside
            // the IO coroutine.
            val windows = db.windowDao().getAll()
            db.close()
            withContext(Dispatchers.Main) {
                action.invoke(windows)
            }
        }
    }


    /**
     * MAIN mode makes the fragment transactions below run on the main thread, whichever thread
     * posted the message.
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    fun onDispatchMessage(msg:BusWrapper){
        // REMOVE_TAB deletes and UPDATE_TAB switches to the window whose key is the String
        // content; ADD_TAB opens a new blank window.
        if(msg.verifyMessage(BusTag.REMOVE_TAB)){
            var key =  msg.getContent(BusTag.REMOVE_TAB) as String
            onDeleteWindow(key)
        }
        if(msg.verifyMessage(BusTag.ADD_TAB)){
            addFragment()
        }
        if(msg.verifyMessage(BusTag.UPDATE_TAB)){
            var key =  msg.getContent(BusTag.UPDATE_TAB) as String
            changeFragment(key)
        }
    }


    /**
     * 切换窗口
     */
    private fun changeFragment(key:String){
        // Re-selecting the shown window does nothing, so the current window is not hidden and
        // shown again.
        if(key==mCurrentWindowKey){
            return
        }
        val transaction:FragmentTransaction = fm.beginTransaction()
        var newFragment:WebFragment? = null
        fragments.forEach {
            if(it.first==key){
                newFragment = it.second
            }
        }
        if(mCurrentWebFragment!=null){
            transaction.hide(mCurrentWebFragment!!)
        }
        newFragment?.let {
            // Windows restored from the database, other than the first, are not in the manager
            // yet, so they are added on first display.
            if (!it.isAdded)
                transaction.add(R.id.frame_web, it, WebFragment::class.java.name)
            transaction.show(it)
            transaction.commitAllowingStateLoss()
        }
        mCurrentWindowKey = key
        mCurrentWebFragment = newFragment
    }

    /**
     * 删除窗口
     */
    private fun onDeleteWindow(key:String){
        //查询要删除的WebFragment
        var deleteIndex = -1
        // Scans the whole list, so a duplicated key resolves to its last index.
        fragments.forEachIndexed { index, it ->
            if(it.first==key){
                deleteIndex = index
            }
        }
        if(deleteIndex==-1){
            return
        }
        // The deleted window's fragment and web view leave the manager too.
        fm.beginTransaction().remove(fragments.removeAt(deleteIndex).second).commitAllowingStateLoss()
        // Deleting the last window opens a blank one in its place, so a current window always
        // exists.
        if(fragments.size==0){
            addFragment()
            return
        }

        //如果删除的WEB是当前显示的
        if(key==mCurrentWindowKey){
            val transaction:FragmentTransaction = fm.beginTransaction()
            if(mCurrentWebFragment!=null){
                transaction.hide(mCurrentWebFragment!!)
            }
            var newFragment = fragments[0].second
            if (!newFragment.isAdded)
                transaction.add(R.id.frame_web, newFragment, WebFragment::class.java.name)
            transaction.show(newFragment)
            transaction.commitAllowingStateLoss()
            mCurrentWebFragment = newFragment
            mCurrentWindowKey = fragments[0].first
        }
    }

    /**
     * Appends a blank window under a new key from Utils.createTabKey and makes it current. The
     * previous window is only hidden, so its page stays loaded.
     */
    private fun addFragment(){
        val transaction:FragmentTransaction = fm.beginTransaction()
        var olderFragment = mCurrentWebFragment
        mCurrentWindowKey =  Utils.createTabKey()
        var newFragment = WebFragment.getInstance("")
        mCurrentWebFragment = newFragment
        fragments.add(Pair(mCurrentWindowKey,newFragment))
        if(olderFragment!=null){
            transaction.hide(olderFragment)
        }
        // Always true, because the new fragment was just assigned.
        if (mCurrentWebFragment != null) {
            transaction.add(R.id.frame_web, mCurrentWebFragment!!, WebFragment::class.java.name)
            transaction.show(mCurrentWebFragment!!)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Public entry point to the inherited connect().
     */
    fun connectVpn(){
        connect()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the bus delivery started in onCreate.
        EventBus.getDefault().unregister(this)
    }

}
