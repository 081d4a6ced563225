/*
 * Lets a cashier enter a PIN on an on-screen keypad and log in as the user given by the userID
 * navigation argument. Keypad presses go to LoginViewModel, which publishes the PIN text, an error
 * message, the Go button's enabled state and the login result as LiveData; the observers here copy
 * these into the views. On success it stores the current cashier, updates the host activity's
 * initials, goes to the order screen, and then asks a FiscalActivity host to refresh its state.
 * The binding exists only between onCreateView and onDestroyView.
 */
package com.galmelor.posfiscal.ui.login.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.databinding.FragmentLoginBinding
import com.galmelor.posfiscal.models.PIN
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class LoginFragment : Fragment() {

    internal val args: LoginFragmentArgs by navArgs()

    /**
     * Lazy, because args and the application can only be read once the fragment is attached.
     * ViewModelProvider returns the same instance for this fragment across configuration changes,
     * so the factory runs only the first time.
     */
    private val viewModel: LoginViewModel by lazy {
        val factory = BaseViewModelFactory { LoginViewModel(
            getPOSFiscalApp().dbRepository,
            args.userID,
            getPOSFiscalApp()
        ) }
        ViewModelProvider(this, factory)[LoginViewModel::class]
    }

    private var _binding: FragmentLoginBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private fun observeViewModel() {
        viewModel.userInitials.observe(viewLifecycleOwner) {
            binding.initialsTextView.text = it
        }
        viewModel.userFullName.observe(viewLifecycleOwner) {
            binding.userFullNameTextView.text = it
        }
        // A null error hides the error state; any other value is shown under the PIN field.
        viewModel.error.observe(viewLifecycleOwner) {
            if (it == null)
                binding.pinEditText.isErrorEnabled = false
            else
                binding.pinEditText.error = it
        }
        // setCurrentUser runs before navigation, so the next screen already sees the cashier. If
        // the host is not a FiscalActivity, the calls on the activity are skipped.
        viewModel.loginSuccess.observe(viewLifecycleOwner) {
            if (it) {
                setCurrentUser()
                setInitials()

                navigateForward()

                checkAppModeBar()
                (activity as? FiscalActivity)?.viewModel?.restartLogoutSchedule()
                (activity as? FiscalActivity)?.viewModel?.checkInfoAfterLogin()
                (activity as? FiscalActivity)?.applicationUpdateViewModel?.downloadApp()
            }
        }
        // Replacing the text would move the cursor, so it is put back at the end; for "12", the
        // selection becomes 2.
        viewModel.pin.observe(viewLifecycleOwner) {
            binding.pin.setTextKeepState(it)
            binding.pin.setSelection(it.length)
        }
        viewModel.isAllowToLogin.observe(viewLifecycleOwner) {
            binding.buttonGo.isEnabled = it
        }
    }

    private fun checkAppModeBar() {
        (activity as? FiscalActivity)?.setApplicationModeBar()
    }

    private fun navigateForward() {
        findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToNavigationOrder())
    }

    private fun setCurrentUser() {
        // If the view model has no current user, CurrentCashier keeps its old value.
        viewModel.currentUser?.let {
            CurrentCashier.setCurrentCashier(it)
        }
    }

    /**
     * Reads the initials from the view model, not from CurrentCashier.
     */
    private fun setInitials() {
        (activity as? FiscalActivity)?.setInitials(viewModel.currentUser?.initials)
    }

    fun initUI() {
        // The system keyboard is kept hidden, so the PIN can only be typed on the keypad below.
        binding.pin.showSoftInputOnFocus = false

        // Each button gets a numeric code: 0 to 9 are the digits.
        binding.button0.setOnClickListener(LoginFragmentClickListener(this, 0))
        binding.button1.setOnClickListener(LoginFragmentClickListener(this, 1))
        binding.button2.setOnClickListener(LoginFragmentClickListener(this, 2))
        binding.button3.setOnClickListener(LoginFragmentClickListener(this, 3))
        binding.button4.setOnClickListener(LoginFragmentClickListener(this, 4))
        binding.button5.setOnClickListener(LoginFragmentClickListener(this, 5))
        binding.button6.setOnClickListener(LoginFragmentClickListener(this, 6))
        binding.button7.setOnClickListener(LoginFragmentClickListener(this, 7))

        binding.button8.setOnClickListener(LoginFragmentClickListener(this, 8))
        binding.button9.setOnClickListener(LoginFragmentClickListener(this, 9))
        // 11 marks Remove and 10 marks Go, which keeps them apart from the digit codes 0 to 9.
        binding.buttonRemove.setOnClickListener(LoginFragmentClickListener(this, 11))
        binding.buttonGo.setOnClickListener(LoginFragmentClickListener(this, 10))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.showTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view can be destroyed while the fragment stays on the back stack, so the binding is
        // dropped to avoid holding dead views.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Clears the PIN every time the screen comes back to the foreground, such as when
        // returning to it, so an earlier entry is not left in the field.
        viewModel.clearInput()
        binding.pin.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click listeners are set before the observers, which deliver the current LiveData values
        // as soon as the view is started.
        initUI()
        observeViewModel()
    }

    /**
     * Static keypad handlers, each taking the fragment and the clicked view and forwarding one PIN
     * value, or the login, to that fragment's view model.
     */
    companion object {
        @JvmStatic
        fun onButton0Click(fragment: LoginFragment, view: View) = fragment.viewModel.inputChar(PIN.ZERO)

        @JvmStatic
        fun onButton1Click(fragment: LoginFragment, view: View) = fragment.viewModel.inputChar(PIN.ONE)

        @JvmStatic
        fun onButton2Click(fragment: LoginFragment, view: View) = fragment.viewModel.inputChar(PIN.TWO)

        @JvmStatic
        fun onButton3Click(fragment: LoginFragment, view: View) = fragment.viewModel.inputChar(PIN.THREE)

        @JvmStatic
        fun onButton4Click(fragment: LoginFragment, view: View) = fragment.viewModel.inputChar(PIN.FOUR)

        @JvmStatic
        fun onButton5Click(fragment: LoginFragment, view: View) = fragment.viewModel.inputChar(PIN.FIVE)

        @JvmStatic
        fun onButton6Click(fragment: LoginFragment, view: View) = fragment.viewModel.inputChar(PIN.SIX)

        @JvmStatic
        fun onButton7Click(fragment: LoginFragment, view: View) = fragment.viewModel.inputChar(PIN.SEVEN)

        @JvmStatic
        fun onButton8Click(fragment: LoginFragment, view: View) = fragment.viewModel.inputChar(PIN.EIGHT)

        @JvmStatic
        fun onButton9Click(fragment: LoginFragment, view: View) = fragment.viewModel.inputChar(PIN.NINE)

        /**
         * The login result does not come back here; it arrives through the loginSuccess and error
         * observers.
         */
        @JvmStatic
        fun onGoClick(fragment: LoginFragment, view: View) = fragment.viewModel.logIn()

        @JvmStatic
        fun onRemoveClick(fragment: LoginFragment, view: View) = fragment.viewModel.inputChar(PIN.REMOVE)
    }
}
