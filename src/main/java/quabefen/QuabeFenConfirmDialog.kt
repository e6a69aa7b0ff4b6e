/*
 * Runs a non-cancelable, centered dialog that confirms a send or receive with a PC by a six-digit
 * PIN, in two modes chosen by type: 14 shows a PIN with a 60-second countdown, and 19 asks for the
 * PIN in six single-character fields, or shows an OK button when no PIN is used. A typed PIN is
 * joined into one string and turned into a key by deriveKey. That key decrypts connInfo with the
 * tag and IV from the arguments, and the outcome goes to other components as ActionPayload events
 * on the default EventBus. Countdowns are main-dispatcher coroutines held in timerJob; they either
 * dismiss directly or post QUABEFEN_CLOSE_DIALOG, which onReceived turns into a dismiss. Most
 * methods reach views through binding with !!, so they must run between onCreateView and
 * onDestroyView. type, restTime, startTime and failCount survive recreation through the
 * saved-state bundle.
 */
package quabefen

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Insets
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import com.lge.photosync.R
import com.lge.photosync.protocol.PhotoSyncSession
import app.crypto.ActionPayload
import app.crypto.decrypt
import app.crypto.deriveKey
import app.crypto.fromBase64Parts
import app.eula.databinding.QuabeFenConfirmBinding
import javax.crypto.AEADBadTagException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.listeners.ActionClickListener
import app.listeners.ActionClickHandler as CancelClickListener
import logging.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.chat.ActionClickListener as RefreshClickListener

/**
 * Takes no constructor arguments: the inputs come from arguments (pin, withPin, pcName, connInfo,
 * tag, iv, numOfFiles, pcUuid) and from the type field, which has to be set before the view is
 * created, or onViewCreated dismisses at once.
 */
class QuabeFenConfirmDialog() :
    DialogFragment() {
    companion object {
        val LOG_TAG: String = QuabeFenConfirmDialog::class.java.simpleName
        val TAG: String = LOG_TAG
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; every use through !! throws if it runs
     * after the view is gone.
     */
    var binding: QuabeFenConfirmBinding? = null
    /**
     * false for type 14 and true for type 19; every posted event carries it as the string "true"
     * or "false" under the key isReceive.
     */
    var isReceive: Boolean = false
    var withPin: Boolean = false
    var connInfo: String? = null
    /**
     * Read from arguments in send mode, with 123456 when the key is missing; it is displayed only
     * when above 100000.
     */
    var pin: Int = 0
    /**
     * Passed with connInfo and the derived key to fromBase64Parts; like connInfo, each defaults to
     * an empty string when its argument is absent.
     */
    private var cipherTag: String? = null
    private var cipherIv: String? = null
    var pcUuid: String? = null
    private var pcName: String? = null
    private var fileCount: Int = 0
    /**
     * Holds the one countdown coroutine; each place that starts a new one cancels the old first,
     * and onDismiss and onDestroyView cancel it, because its CoroutineScope is not tied to the
     * fragment's lifecycle.
     */
    private var timerJob: Job? = null
    /**
     * Seconds left in the current countdown; each timer loop resets it to 60 and recomputes it
     * from startTime after every one-second delay.
     */
    var restTime = 60 // sec
    /**
     * Wall-clock start of the countdown in milliseconds; 0 means not started, which the type
     * branches check before setting it.
     */
    var startTime: Long = 0
    /**
     * Wrong-PIN attempts; saved in the bundle so the warning stays visible after recreation, and
     * the third failure ends the flow.
     */
    private var failCount: Int = 0

    /**
     * -1 means no mode was chosen and onViewCreated then dismisses; 14 builds the send layout and
     * 19 the receive layout. dialogType below reads and writes this same field through a property
     * reference.
     */
    var type = -1
    // the name MainActivity sets the type under, before showing the dialog
    var dialogType by this::type

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLog.debug(LOG_TAG, "onCreateView $type")
        // Restores the fields onSaveInstanceState wrote under the same keys, so a recreated dialog
        // keeps its mode and failure count; restTime falls back to -1 when its key is missing.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type")
            restTime = savedInstanceState.getInt("restTime", -1)
            startTime = savedInstanceState.getLong("startTime", 0)
            failCount = savedInstanceState.getInt("failCount", 0)
        }
        // Inflated with container for layout params but not attached; the root has to be a
        // LinearLayout, since the cast when building the binding throws otherwise.
        val view = inflater.inflate(R.layout.dialog_quabefen_confirm, container, false)

        // Every listed child must exist, otherwise the layout is reported as broken
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // app_title and receive_pin_layout are only checked for presence; neither is stored in the
        // binding.
        requireChild<TextView>(R.id.app_title)
        val cancelButton = requireChild<TextView>(R.id.cancel_btn)
        val cancelButtonFrame = requireChild<LinearLayout>(R.id.cancel_button_frame)
        val okButton = requireChild<TextView>(R.id.ok_btn)
        val okButtonFrame = requireChild<LinearLayout>(R.id.ok_button_frame)
        val pinInput1 = requireChild<EditText>(R.id.pin_input_1)
        val pinInput2 = requireChild<EditText>(R.id.pin_input_2)
        val pinInput3 = requireChild<EditText>(R.id.pin_input_3)
        val pinInput4 = requireChild<EditText>(R.id.pin_input_4)
        val pinInput5 = requireChild<EditText>(R.id.pin_input_5)
        val pinInput6 = requireChild<EditText>(R.id.pin_input_6)
        val receiveDescription = requireChild<TextView>(R.id.receive_description)
        val receiveDescription2 = requireChild<TextView>(R.id.receive_description2)
        val receiveInputPinLayout = requireChild<LinearLayout>(R.id.receive_input_pin_layout)
        val receiveLayout = requireChild<LinearLayout>(R.id.receive_layout)
        requireChild<LinearLayout>(R.id.receive_pin_layout)
        val sendLayout = requireChild<LinearLayout>(R.id.send_layout)
        val sendPinCode = requireChild<TextView>(R.id.send_pin_code)
        val sendTitle = requireChild<TextView>(R.id.send_title)
        val wrongPinMessage = requireChild<TextView>(R.id.wrong_pin_msg)

        // The constructor arguments are positional, so their order has to match
        // QuabeFenConfirmBinding's parameters or views land in the wrong fields.
        val binding = QuabeFenConfirmBinding(
            view as LinearLayout,
            cancelButton,
            cancelButtonFrame,
            okButton,
            okButtonFrame,
            pinInput1,
            pinInput2,
            pinInput3,
            pinInput4,
            pinInput5,
            pinInput6,
            receiveDescription,
            receiveDescription2,
            receiveInputPinLayout,
            receiveLayout,
            sendLayout,
            sendPinCode,
            sendTitle,
            wrongPinMessage
        )
        this.binding = binding

        // dialog may still be null at this point, hence the safe calls; the window background
        // becomes transparent and the window is centered.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setGravity(Gravity.CENTER)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null

        // Stops the countdown so it no longer writes to the views of a destroyed layout.
        timerJob?.cancel()
        // Pairs with the register in onViewCreated, so a recreated view can register again;
        // greenrobot EventBus throws when the same subscriber is registered twice.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        Log.d("PhotoSync/" + LOG_TAG, "onResume $type ")
        // Screens whose smallest width is 800 dp or more keep the dialog at content size; narrower
        // ones get 90 percent of the usable width.
        if (resources.configuration.smallestScreenWidthDp >= 800) {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            // lp!! below throws if the dialog has no window, and the cast needs a non-null
            // context.
            val lp = dialog?.window?.attributes
            val display = (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            // On API 30 and up the usable size is the window bounds minus, per side, the larger of
            // the navigation-bar insets and the cutout safe insets; older versions take the
            // default display size.
            val size = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowInsets = display.currentWindowMetrics.windowInsets
                var insets: Insets =
                    windowInsets.getInsets(WindowInsets.Type.navigationBars())

                // Insets.max keeps the larger value per side, so a cutout and a navigation bar on
                // the same edge are not added. Example: nav bar bottom 130, cutout top 100 give
                // top 100, bottom 130.
                windowInsets.displayCutout?.let {
                    insets = Insets.max(
                        insets, Insets.of(
                            it.safeInsetLeft,
                            it.safeInsetTop,
                            it.safeInsetRight,
                            it.safeInsetBottom
                        )
                    )
                }

                // Example: bounds 1080 x 2400 with insets left 0, right 0, top 100, bottom 130
                // give a usable size of 1080 x 2170.
                val insetsWidth = insets.right + insets.left
                val insetsHeight = insets.top + insets.bottom

                Point(
                    display.currentWindowMetrics.bounds.width() - insetsWidth,
                    display.currentWindowMetrics.bounds.height() - insetsHeight
                )
            } else {
                Point().also { display.defaultDisplay.getSize(it) }
            }
            // Only the width is applied: a usable width of 1080 px gives (1080 * 0.9).toInt() =
            // 972 px, and the height stays as the attributes had it.
            lp?.width = (size.x * 0.9).toInt()
            dialog?.window?.attributes = lp!!
        }
    }

    /**
     * Writes the keys onCreateView reads back; the arguments-derived fields are not saved because
     * onViewCreated reads arguments again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", this.type)
        outState.putInt("restTime", restTime)
        outState.putLong("startTime", startTime)
        outState.putInt("failCount", failCount)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLog.debug(LOG_TAG, "onViewCreated $type")
        // Back presses and outside taps no longer close the dialog; only the buttons, the timers
        // and events end it.
        isCancelable = false
        // Registered here so onReceived gets events only while the view exists; onDestroyView
        // unregisters.
        EventBus.getDefault().register(this)

        // Each of the six PIN fields gets its own key listener and, below, its own text watcher,
        // and each is constructed with this dialog.
        binding?.pinInput1?.setOnKeyListener(NextFieldKeyListener(this))
        binding?.pinInput2?.setOnKeyListener(FieldNavigationKeyListener(this))
        binding?.pinInput3?.setOnKeyListener(SecondFieldKeyListener(this))
        binding?.pinInput4?.setOnKeyListener(ThirdFieldKeyListener(this))
        binding?.pinInput5?.setOnKeyListener(FourthFieldKeyListener(this))
        binding?.pinInput6?.setOnKeyListener(FifthFieldKeyListener(this))

        binding?.pinInput1?.addTextChangedListener(SearchWatcher(this))
        binding?.pinInput2?.addTextChangedListener(InputWatcher(this))
        binding?.pinInput3?.addTextChangedListener(PinTextWatcher(this))
        binding?.pinInput4?.addTextChangedListener(ForwardFocusWatcher(this))
        binding?.pinInput5?.addTextChangedListener(BackwardFocusWatcher(this))
        binding?.pinInput6?.addTextChangedListener(ConditionalFocusWatcher(this))

        // dismiss() does not return from this method; the when below still runs, but -1 matches
        // neither branch, so no views are changed.
        if (type == -1) {
            AppLog.debug(LOG_TAG, "there is no type - $type ")
            dismiss()
        }

        when (type) {
            // Send mode: hides the receive views and shows the PIN from arguments; arguments!!
            // throws if none were set.
            14 -> {
                isReceive = false
                val binding = this.binding!!

                pin = arguments!!.getInt("pin", 123456)
                withPin = arguments!!.getBoolean("withPin", false)
                pcName = arguments?.getString("pcName", "")
                AppLog.debug(LOG_TAG, "updateSendViews restTIme $restTime, startTime $startTime")

                binding.receiveLayout.visibility = android.view.View.GONE

                // The title starts at 60 seconds before the timer's first tick replaces it.
                binding.sendTitle.text =
                    getString(R.string.show_pin_description).format(60)

                if (withPin) { // with pin
                    AppLog.debug(LOG_TAG, "with Pin")
                    timerJob?.cancel()
                    // startTime is set here only if unset, but the coroutine overwrites it with
                    // the current time when it starts, so the countdown always begins at a full
                    // minute.
                    if (startTime == 0L) {
                        startTime = System.currentTimeMillis()
                    }

                    timerJob =
                        CoroutineScope(Dispatchers.Main).launch {
                            Log.i(
                                "PhotoSync/" + LOG_TAG,
                                "start timer1 : $withPin, restTime : $restTime, startTime : $startTime"
                            )
                            val time = 60
                            restTime = time
                            startTime = System.currentTimeMillis()

                            // Remaining time is derived from the clock, not from counting ticks.
                            // Example: 1,500 ms after start the label shows 60 - 1 = 59; once
                            // 60,000 ms have passed restTime becomes 0 and the loop ends.
                            while (restTime > 0) {
                                binding.sendTitle?.text = getString(R.string.show_pin_description)
                                    .format(60 - (System.currentTimeMillis() - startTime) / 1000)
                                delay(1000)
                                restTime = (60 - (System.currentTimeMillis() - startTime) / 1000).toInt()
                            }
                            Log.d("PhotoSync/" + LOG_TAG, "Timeout")
                            // On timeout the send dialog closes through the event bus: onReceived
                            // here gets QUABEFEN_CLOSE_DIALOG and dismisses, and any other
                            // subscriber sees it too.
                            EventBus.getDefault().post(
                                ActionPayload(
                                    "QUABEFEN_CLOSE_DIALOG",
                                    hashMapOf("isReceive" to isReceive.toString())
                                )
                            )
                        }
                    timerJob?.start()

                    // In PIN mode the OK slot is relabeled with the cancel string and wired to
                    // ActionClickListener with code 1, and the cancel slot is relabeled refresh
                    // and wired to RefreshClickListener with code 1.
                    binding.okButtonFrame.visibility = View.VISIBLE
                    binding.okButton.text = getString(R.string.cancel_btn)
                    binding.okButtonFrame.setOnClickListener(
                        ActionClickListener(
                            1,
                            this@QuabeFenConfirmDialog
                        )
                    )
                    binding.cancelButton.text = getString(R.string.refresh)
                    binding.cancelButtonFrame.visibility = View.VISIBLE
                    binding.cancelButtonFrame.setOnClickListener(
                        RefreshClickListener(
                            1,
                            this@QuabeFenConfirmDialog
                        )
                    )
                } else { // without pin
                    AppLog.debug(LOG_TAG, "without Pin")
                    // With withPin false the dialog dismisses itself at once.
                    dismiss()
                }

                // Only values above 100000 reach sendPinCode, so 123456 is shown, while 100000 or
                // a shorter number like 4321 leaves the layout's own text.
                if (pin > 100000) {
                    this.binding?.sendPinCode?.text = pin.toString()
                }
            }
            // Receive mode: reads the connection data from arguments, hides the send views and the
            // OK button, and fills the description with pcName and fileCount.
            19 -> {
                val binding = this.binding!!
                isReceive = true

                pcName = arguments?.getString("pcName", "")
                connInfo = arguments?.getString("connInfo", "")
                cipherTag = arguments?.getString("tag", "")
                cipherIv = arguments?.getString("iv", "")
                withPin = arguments!!.getBoolean("withPin", false)
                fileCount = arguments!!.getInt("numOfFiles", 0)
                pcUuid = arguments!!.getString("pcUuid", "")

                Log.i(
                    "PhotoSync/" + LOG_TAG,
                    "updateReceiveViews : $withPin, $restTime"
                )
                binding.sendLayout.visibility = android.view.View.GONE
                binding.okButtonFrame.visibility = android.view.View.GONE

                binding.receiveDescription.text =
                    getString(R.string.receive_text).format(pcName, fileCount)

                // PIN mode shows the six input fields; a nonzero failCount restored after
                // recreation brings back the wrong-PIN message.
                if (withPin) {
                    binding.receiveInputPinLayout.visibility = android.view.View.VISIBLE
                    if (failCount > 0) {
                        this.binding?.wrongPinMessage?.visibility = android.view.View.VISIBLE
                    }

                    timerJob?.cancel()
                    if (startTime == 0L) {
                        startTime = System.currentTimeMillis()
                    }

                    // Same countdown as in send mode, shown on receiveDescription2, but on timeout
                    // it dismisses directly instead of posting an event.
                    timerJob =
                        CoroutineScope(Dispatchers.Main).launch {
                            Log.i(
                                "PhotoSync/" + LOG_TAG,
                                "start timer2 : $withPin, restTime : $restTime, startTime : $startTime"
                            )
                            restTime = 60
                            startTime = System.currentTimeMillis()

                            while (restTime > 0) {
                                binding.receiveDescription2.text = getString(R.string.input_pin_description)
                                    .format(60 - (System.currentTimeMillis() - startTime) / 1000)
                                delay(1000)
                                restTime = (60 - (System.currentTimeMillis() - startTime) / 1000).toInt()
                            }
                            Log.d("PhotoSync/" + LOG_TAG, "Timeout")
                            dismiss()
                        }
                    timerJob?.start()

                } else {// without pin
                    // Without a PIN the fields are hidden and the OK button is shown, wired to
                    // MultiActionClickListener with code 0; this timer's timeout posts
                    // QUABEFEN_CLOSE_DIALOG as send mode does.
                    binding.receiveInputPinLayout.visibility = android.view.View.GONE
                    binding.okButtonFrame.visibility = View.VISIBLE
                    binding.okButtonFrame.setOnClickListener(MultiActionClickListener(0, this))

                    timerJob?.cancel()
                    if (startTime == 0L) {
                        startTime = System.currentTimeMillis()
                    }

                    timerJob =
                        CoroutineScope(Dispatchers.Main).launch {
                            Log.i(
                                "PhotoSync/" + LOG_TAG,
                                "start timer2 : $withPin, restTime : $restTime, startTime : $startTime"
                            )
                            restTime = 60
                            startTime = System.currentTimeMillis()

                            while (restTime > 0) {
                                binding.receiveDescription2.text = getString(R.string.input_pin_description)
                                    .format(60 - (System.currentTimeMillis() - startTime) / 1000)
                                delay(1000)
                                restTime = (60 - (System.currentTimeMillis() - startTime) / 1000).toInt()
                            }
                            Log.d("PhotoSync/" + LOG_TAG, "Timeout")
                            EventBus.getDefault().post(
                                ActionPayload(
                                    "QUABEFEN_CLOSE_DIALOG",
                                    hashMapOf("isReceive" to isReceive.toString())
                                )
                            )
                        }
                    timerJob?.start()
                }

                // In both receive variants the cancel slot is wired to CancelClickListener with
                // code 1 and keeps the layout's own label and visibility.
                binding.cancelButtonFrame.setOnClickListener(
                    CancelClickListener(
                        1,
                        this@QuabeFenConfirmDialog
                    )
                )
            }
        }

    }

    /**
     * Passes the six fields' joined text to verifyPin only when every field has text and connInfo
     * is non-empty; an empty field only logs. Fields holding "1" to "6" give codeSum "123456".
     */
    fun validateAndSubmit() {
        AppLog.debug(LOG_TAG, "requestConfirm withPin $withPin")
        val binding = this.binding!!

        if (binding.pinInput1.text.toString().isNotEmpty()
            && binding.pinInput2.text.toString().isNotEmpty()
            && binding.pinInput3.text.toString().isNotEmpty()
            && binding.pinInput4.text.toString().isNotEmpty()
            && binding.pinInput5.text.toString().isNotEmpty()
            && binding.pinInput6.text.toString().isNotEmpty()) {
            val s1 = String.format("%s", binding.pinInput1.text)
            val s2 = String.format("%s", binding.pinInput2.text)
            val s3 = String.format("%s", binding.pinInput3.text)
            val s4 = String.format("%s", binding.pinInput4.text)
            val s5 = String.format("%s", binding.pinInput5.text)
            val s6 = String.format("%s", binding.pinInput6.text)

            val codeSum = s1 + s2 + s3 + s4 + s5 + s6
            // A null or empty connInfo leaves the typed PIN unused.
            if (connInfo?.isNotEmpty() == true) {
                verifyPin(codeSum)
            }
        } else {
            Log.i("PhotoSync/" + LOG_TAG, "6자 입력 필요")
        }
    }

    /**
     * Two paths by connInfo: empty stores the PIN in the session, posts
     * QUABEFEN_CONFIRM_OK_MYPC_CLICKED and dismisses; otherwise the PIN has to decrypt connInfo.
     * connInfo!! throws if it is null.
     */
    fun verifyPin(codeSum: String) {
        if (connInfo!!.isEmpty()) {
            val sessionHolder = PhotoSyncSession.getInstance()
            sessionHolder!!.pin = codeSum.toInt()
            EventBus.getDefault().post(
                ActionPayload(
                    "QUABEFEN_CONFIRM_OK_MYPC_CLICKED",
                    hashMapOf("isReceive" to isReceive.toString())
                )
            )
            dismiss()
        } else { // BLE
            try {
                // An all-zero entry "000000" parses to 0 and goes down the same wrong-PIN path as
                // a failed decryption; toInt drops leading zeros, so "012345" becomes 12345.
                if (codeSum.toInt() == 0) {
                    throw AEADBadTagException()
                }

                // The key is derived from the PIN as an Int; the catch below treats
                // AEADBadTagException from this decryption as a wrong PIN.
                val key = deriveKey(requireContext(), codeSum.toInt())
                val decrypt = decrypt(
                    fromBase64Parts(key, connInfo!!, cipherTag!!, cipherIv!!),
                    false
                )!!
                val result = String(decrypt, Charsets.UTF_8)

                // On success the session gets pcUuid and the PIN, and the decrypted text goes out
                // as result with pcName; this path does not dismiss the dialog itself.
                val sessionHolder = PhotoSyncSession.getInstance()
                sessionHolder!!.statusText = pcUuid!!
                PhotoSyncSession.getInstance()!!.pin = codeSum.toInt()

                EventBus.getDefault().post(
                    ActionPayload(
                        "QUABEFEN_CONFIRM_OK_BLE_CLICKED",
                        hashMapOf(
                            "isReceive" to isReceive.toString(),
                            "pcName" to pcName.orEmpty(),
                            "result" to result,
                        )
                    )
                )
            } catch (e: AEADBadTagException) {
                // Wrong PIN: the fields are cleared and focus returns to the first one for
                // retyping. This catch must stay above the generic one, since AEADBadTagException
                // is also an Exception and the first matching catch wins.
                e.printStackTrace()
                Log.d("PhotoSync/" + LOG_TAG, "실패")

                val binding = this.binding!!
                binding.pinInput1.text.clear()
                binding.pinInput2.text.clear()
                binding.pinInput3.text.clear()
                binding.pinInput4.text.clear()
                binding.pinInput5.text.clear()
                binding.pinInput6.text.clear()
                binding.pinInput1.requestFocus()

                // The third failure posts QUABEFEN_CONFIRM_CANCEL_CLICKED with isRegister false
                // and dismisses; a failCount of 1 or 2 only shows the message.
                failCount++
                binding.wrongPinMessage.visibility = View.VISIBLE

                if (failCount >= 3) {
                    Log.d("PhotoSync/" + LOG_TAG, "3회 실패")
                    EventBus.getDefault().post(
                        ActionPayload(
                            "QUABEFEN_CONFIRM_CANCEL_CLICKED",
                            hashMapOf(
                                "isReceive" to isReceive.toString(),
                                "isRegister" to "false"
                            )
                        )
                    )
                    dismiss()
                }
            } catch (e: Exception) {
                // Any other error, such as a non-digit making toInt throw or a null tag, IV or
                // pcUuid, ends the flow at once with the same cancel event, without counting as a
                // failure.
                Log.d("PhotoSync/" + LOG_TAG, "unknown error : ${e.printStackTrace()}")
                EventBus.getDefault().post(
                    ActionPayload(
                        "QUABEFEN_CONFIRM_CANCEL_CLICKED",
                        hashMapOf(
                            "isReceive" to isReceive.toString(),
                            "isRegister" to "false"
                        )
                    )
                )
                dismiss()
            }
        }
    }

    /**
     * True only when all six fields hold text; the !! throws when binding is null, so it must be
     * called while the view exists.
     */
    fun isPinComplete(): Boolean {
        return binding?.pinInput1?.text?.length!! > 0 &&
                binding?.pinInput2?.text?.length!! > 0 &&
                binding?.pinInput3?.text?.length!! > 0 &&
                binding?.pinInput4?.text?.length!! > 0 &&
                binding?.pinInput5?.text?.length!! > 0 &&
                binding?.pinInput6?.text?.length!! > 0
    }

    // the name app.listeners.ActionClickListener closes the dialog under
    fun dismissDialog() = dismiss()

    override fun onDismiss(dialog: DialogInterface) {
        AppLog.debug(LOG_TAG, "onDismiss")
        // Cancelled before the framework dismiss, so a running countdown cannot dismiss again or
        // post QUABEFEN_CLOSE_DIALOG after the dialog closed.
        timerJob?.cancel()
        super.onDismiss(dialog)
    }

    /**
     * Delivered on the main thread, so the handlers can touch views and start main-dispatcher
     * timers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceived(intent: ActionPayload) {
        Log.i("PhotoSync/" + WorkerDialog.TAG, "onReceive eventBus" + intent.action)

        // QUABEFEN_CLOSE_DIALOG also arrives from this dialog's own timeouts, so both close paths
        // end in dismiss here.
        when (intent.action) {
            "QUABEFEN_CLOSE_DIALOG" -> dismiss()
            "MYPC_FILE_RECEIVE_CANCELED" -> dismiss()

            "BLE_WRITE_SEND_FILE_TO_PC_COMPLETED" -> { // Mobile -> MyPC

                // After the send to the PC completes, a fresh one-minute countdown runs on
                // sendTitle and dismisses on timeout; it writes through binding?. so nothing is
                // written once the view is destroyed.
                timerJob?.cancel()
                startTime = System.currentTimeMillis()

                timerJob =
                    CoroutineScope(Dispatchers.Main).launch {
                        Log.i(
                            "PhotoSync/" + LOG_TAG,
                            "start timer2 : $withPin, restTime : $restTime, startTime : $startTime"
                        )
                        restTime = 60
                        startTime = System.currentTimeMillis()

                        while (restTime > 0) {
                            binding?.sendTitle?.text = getString(R.string.show_pin_description)
                                .format(60 - (System.currentTimeMillis() - startTime) / 1000)
                            delay(1000)
                            restTime = (60 - (System.currentTimeMillis() - startTime) / 1000).toInt()
                        }
                        Log.d("PhotoSync/" + LOG_TAG, "Timeout")
                        dismiss()
                    }

                // restTime goes back to 60 only when the new job has already completed; otherwise
                // start() is called on it when withPin is true.
                if (timerJob?.isCompleted == true) {
                    restTime = 60
                } else {
                    if (withPin) {
                        timerJob?.start()
                    }
                }
            }
        }
    }
}
