/*
 * Holds the app's process-wide startup and background handling. At process start it cancels queued
 * WorkManager jobs tagged TRANSFER and REGISTER, resets the notification-permission popup flag and
 * registers itself as an observer of the whole process lifecycle. On the process ON_CREATE event
 * it records the Bluetooth adapter's name in AppPrefs. On ON_PAUSE it tears down the SignalR
 * connection and job when they are ready, then puts the recorded name back on the adapter. The
 * companion flags are shared state, and skipPauseCleanup is read and cleared by the next ON_PAUSE
 * that finds SignalR ready.
 */
package com.lge.photosync

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkManager
import com.lge.photosync.database.ImageSyncManager
import com.lge.photosync.protocol.ProtocolManager
import com.lge.photosync.protocol.SignalRManager
import com.lge.photosync.webrtc.MirrorManager
import app.crypto.AppPrefs

class TalnoLiaApplication : Application(), LifecycleEventObserver {
    companion object {
        private const val TAG = "TalnoLiaApplication"

        // 백그라운드 전환(ON_PAUSE) 시 cleanup 건너뛸지 여부
        var skipPauseCleanup: Boolean = false

        var isAdvertising: Boolean = false

        var isConnected: Boolean = false
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("PhotoSync/$TAG", "onCreate")

        // 태그(TRANSFER, REGISTER)별 작업을 작업 실행기에 전달
        val wmInit = WorkManager.getInstance(this)
        // Dropping work left under these tags at each process start means jobs queued by an
        // earlier process do not run in this one. WorkManager.getInstance returns the same
        // instance both times.
        wmInit.cancelAllWorkByTag("TRANSFER")
        val wmRegister = WorkManager.getInstance(this)
        wmRegister.cancelAllWorkByTag("REGISTER")
        // Register the app-wide background lifecycle observer
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        val codeDir = codeCacheDir
        codeDir.setReadOnly()

        // 최초 알림 권한 요청 팝업 표시 여부 초기화 설정
        AppPrefs.getInstance()!!.setShowReqNotiPermissionPopup(this, true)
    }

    override fun onTerminate() {
        // The system does not call onTerminate on production devices, so no cleanup may rely on
        // it.
        super.onTerminate()
        Log.d("PhotoSync/$TAG", "onTerminate")
    }


    /* 앱 프로세스 전반 생명주기 이벤트 처리 */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event){
            Lifecycle.Event.ON_CREATE->{
                val msg = "ON_CREATE"
                Log.d("PhotoSync/$TAG", msg)

                // From API 31, reading adapter.name needs BLUETOOTH_CONNECT. Without it the name
                // is neither read nor saved.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ContextCompat.checkSelfPermission(
                        this, Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }

                val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                // A null adapter means the device has no Bluetooth, so there is no name to save.
                if (bluetoothManager.adapter == null) return
                // 저장된 블루투스 이름이 비어있거나 현재 어댑터 이름과 다르면 현재 어댑터 이름을 저장
                val savedBluetoothName = AppPrefs.getInstance()!!.getBluetoothName(this)!!
                // Example: saved "" and adapter "Phone A" saves "Phone A". Saved "Phone A" and
                // adapter "Phone A" returns. Saved "Old" and adapter "Phone A" overwrites the
                // saved name with "Phone A". The !! above throws if the stored value is null.
                if (savedBluetoothName.isNotEmpty()
                    && bluetoothManager.adapter.name == AppPrefs.getInstance()!!.getBluetoothName(this)!!
                ) {
                    return
                }

                AppPrefs.getInstance()!!.setBluetoothName(this, bluetoothManager.adapter.name)
            }
            Lifecycle.Event.ON_START->{
                val msg = "ON_START"
                Log.d("PhotoSync/$TAG", msg)
            }
            Lifecycle.Event.ON_RESUME->{
                val msg = "ON_RESUME"
                Log.d("PhotoSync/$TAG", msg)
            }
            Lifecycle.Event.ON_PAUSE->{
                val msg = "ON_PAUSE ${MirrorManager.Instances.getInstance()!!.isSignalRReady}"
                Log.d("PhotoSync/$TAG", msg)

                // Cleanup runs only while SignalR is ready; otherwise skipPauseCleanup is left as
                // it is.
                if(MirrorManager.Instances.getInstance()!!.isSignalRReady) {
                    if (skipPauseCleanup) {
                        // false로 풀어서 다음부터는 정상 처리되도록
                        skipPauseCleanup = false
                    }
                    else {
                        Log.d("PhotoSync/$TAG", "clearSignalRAndAdvertising : ${ImageSyncManager.instance.retryCount}")
                        // The running flag is cleared before disconnecting. The job is cancelled
                        // and then set to null, so ProtocolManager no longer holds the cancelled
                        // job.
                        ProtocolManager.getInstance()!!.isSignalRRunning = false
                        SignalRManager.getInstance()!!.disconnect(this, false)
                        ProtocolManager.getInstance()!!.signalRJob?.cancel()
                        ProtocolManager.getInstance()!!.signalRJob = null
                    }
                }

                // 어댑터 이름이 저장된 블루투스 이름과 다르면 저장된 이름으로 다시 설정
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ContextCompat.checkSelfPermission(
                        this, Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }

                val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.adapter
                val bluetoothName = AppPrefs.getInstance()!!.getBluetoothName(this)
                if (bluetoothAdapter != null) {
                    // Example: saved "Phone A" with the adapter showing another name sets the
                    // adapter back to "Phone A". A null or empty saved name leaves the adapter
                    // name unchanged.
                    if (bluetoothAdapter.name != bluetoothName
                        && (!bluetoothName.isNullOrEmpty())) {
                        bluetoothAdapter.name = bluetoothName
                    }
                }
            }
            Lifecycle.Event.ON_STOP->{
                val msg = "ON_STOP"
                Log.d("PhotoSync/$TAG", msg)
            }
            Lifecycle.Event.ON_DESTROY->{
                val msg = "ON_DESTROY"
                Log.d("PhotoSync/$TAG", msg)
            }
            else->{

            }
        }

    }

}
