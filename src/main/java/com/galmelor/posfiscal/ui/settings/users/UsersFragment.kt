/*
 * Shows the users in the settings screen, lets the current cashier add, edit or remove them, and
 * lets them export or print the list. Remove and edit start from a swipe on a row, and each must
 * first pass a password dialog for the current cashier. UsersViewModel holds the state and does
 * the loading, deleting, exporting and printing. The fragment reacts to its LiveData by updating
 * the list, the buttons and the navigation. On each new view, onViewCreated asks for a refresh,
 * then wires the UI, then attaches observers.
 */
package com.galmelor.posfiscal.ui.settings.users

import android.Manifest
import android.app.AlertDialog
import android.os.Bundle
import android.view.KeyCharacterMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentUsersBinding
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.base.UserRole
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedWrongDayException
import com.galmelor.posfiscal.models.events.UserEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.ui.settings.users.adapter.SettingsListUserAdapter
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.swipeToRemoveOrEdit
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.UUID

class UsersFragment : BaseFragment() {

    private var _binding: FragmentUsersBinding? = null
    /**
     * Works only between onCreateView and onDestroyView; outside that window _binding is null and
     * this throws.
     */
    protected val binding get() = _binding!!

    /**
     * Built on first access through the factory. ViewModelProvider hands back the same instance
     * for this fragment across configuration changes.
     */
    private val viewModel: UsersViewModel by lazy {
        val factory = BaseViewModelFactory {
            UsersViewModel(getPOSFiscalApp().dbRepository, getPOSFiscalApp())
        }
        ViewModelProvider(this, factory)[UsersViewModel::class.java]
    }

    /**
     * Kept as a field, so the same adapter object is reattached whenever the view is recreated;
     * its items come from the listOfUsers observer.
     */
    private val adapter = SettingsListUserAdapter()

    /**
     * Asks the current cashier for a password before running doAfterAuthorized on userToEdit. If
     * CurrentCashier.currentCashier is null, no dialog appears and the callback never runs.
     */
    private fun authorizeUser(userToEdit: User, doAfterAuthorized: (User) -> Unit) {
        CurrentCashier.currentCashier?.apply {

            val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_auth_user, null)

            contentView.findViewById<TextView>(R.id.sender_full_name_text).let {
                it.text = this.fullName
            }
            contentView.findViewById<TextView>(R.id.current_user_initials).let {
                it.text = this.initials
            }

            val passwordText = contentView.findViewById<EditText>(R.id.password)


            val builder = AlertDialog.Builder(activity).setView(contentView)

            // A null listener here stops AlertDialog from dismissing by itself; the real check is
            // attached in the show listener so a wrong password keeps the dialog open.
            builder.setPositiveButton(getString(R.string.confirm), null)
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }

            // Returning true consumes the key. Any key event from a device other than the virtual
            // keyboard, hardware back included, is swallowed.
            builder.setOnKeyListener { arg0, keyCode, event -> //Prevent dismissing the dialog on keyboard clicks
                event.deviceId != KeyCharacterMap.VIRTUAL_KEYBOARD
            }

            val dialog = builder.create()

            // Dialog buttons exist only once the dialog is shown, so the positive button can be
            // rebound only here.
            dialog.setOnShowListener {
                val b = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                b.setOnClickListener {
                    // The owner may also authorize with the recovery PIN
                    if (passwordText.text.toString() == this.pin
                        || (this.role == UserRole.Owner && passwordText.text.toString() == viewModel.recoveryPin.value)

                    ) {
                        // Closed before the callback, so any navigation it starts isn't left under
                        // an open dialog.
                        dialog.dismiss()
                        doAfterAuthorized(userToEdit)
                    } else {
                        passwordText.error = getString(R.string.wrong_password)
                    }
                }
            }
            dialog.show()
        }
    }

    /**
     * deleteCashier suspends and reports success. The list is reloaded only when it returns true,
     * and the coroutine is tied to the fragment's lifecycle.
     */
    fun removeUser(userToRemove: User) {
        lifecycleScope.launch {
            val isSuccess = viewModel.deleteCashier(userToRemove)
            if (isSuccess) {
                viewModel.refreshListOfUsers()
            }

        }
    }


    /**
     * When the list is empty, shows the empty message and hides export and print. Export is also
     * hidden while loading, or when isFiscal is false; a null isFiscal doesn't hide it.
     */
    private fun setContentUi(contentNotAvailable: Boolean) {
        binding.errorLayout.emptyView.shouldBeVisibleIf(contentNotAvailable)
        binding.exportToFileButton.shouldBeHideIf(
            contentNotAvailable || viewModel.loading.value == true || viewModel.isFiscal.value == false
        )
        binding.toolbar.print.shouldBeHideIf(contentNotAvailable)

        if (contentNotAvailable) {
            binding.errorLayout.noContentMessage.text = getString(R.string.no_users)
        }
    }

    private fun showSnackBar(message: String) {
        Snackbar.make(binding.container, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * As a sticky subscriber it also gets a UserEvent posted before it subscribed. Removing the
     * event afterwards stops later subscriptions from getting it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: UserEvent) {
        viewModel.refreshListOfUsers()
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUsersBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.hideTitle()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requested before the observers are attached. LiveData still delivers the latest value
        // once they are.
        viewModel.refreshListOfUsers()
        initUi()
        observableViewModel()
    }

    private fun initUi() {
        binding.toolbar.title.text = getString(R.string.user_settings)

        binding.toolbar.back.setOnClickListener {
            findNavController().navigateUp()
        }

        // Starts hidden; setContentUi and the loading observer decide later whether it shows.
        binding.exportToFileButton.hide()

        binding.usersRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(this@UsersFragment.context, DividerItemDecoration.VERTICAL))
            adapter = this@UsersFragment.adapter
        }

        // The lambda argument is the swiped row's position. Removal always goes through
        // authorization. Editing does so only while isEdit is true; otherwise a
        // SaveOperationNotAllowedWrongDayException is posted on the bus and no dialog appears.
        binding.usersRecyclerView.swipeToRemoveOrEdit(requireContext(),onRemove = {
            adapter.getUser(it).let { user ->
                authorizeUser(user) { user ->
                    this.removeUser(user)
                }
            }
        }, onEdit = {
            if (viewModel.isEdit.value == true) {
                adapter.getUser(it).let { user ->
                    authorizeUser(user) { user ->
                        this.moveToEdit(user)
                    }
                }
            } else {
                EventBus.getDefault().post(SaveOperationNotAllowedWrongDayException())
            }
        })

        binding.addNewCashier.setOnClickListener {
            // Navigates only while this fragment is the current destination, since the action is
            // defined on usersFragment and a second quick tap could fire after leaving it.
            findNavController().currentDestination?.let { node ->
                if (node.id == R.id.usersFragment) {
                    val action = UsersFragmentDirections.actionUsersFragmentToAddCashierFragment(
                        getString(R.string.adding_user)

                    )
                    findNavController().navigate(action)
                }
            }

        }

        // The dialog hands the chosen extension and export type to exportToFile. The finished file
        // comes back through the exportFile observer.
        binding.exportToFileButton.setOnClickListener {
            viewModel.showExtensionsDialogWithoutFiscalObject(
                requireActivity(), { fileExtension, exportType ->
                    viewModel.exportToFile(fileExtension, exportType)
                }, false
            )
        }

        binding.toolbar.print.setOnClickListener {
            viewModel.generatePrintOut()
        }
    }

    /**
     * Opens the same add-cashier destination as the add button, but with the editing title and the
     * user's id.
     */
    fun moveToEdit(userToEdit: User) {
        findNavController().currentDestination?.let { node ->
            if (node.id == R.id.usersFragment) {
                val action = UsersFragmentDirections.actionUsersFragmentToAddCashierFragment(
                    getString(R.string.editing_user),
                    userToEdit.id

                )
                findNavController().navigate(action)
            }
        }

    }

    private fun observableViewModel() {

        // Passes the exported file's absolute path, the current filter and the report type to the
        // share dialog.
        viewModel.exportFile.observe(viewLifecycleOwner, EventObserver { exportFile ->
            findNavController().currentDestination?.let { node ->
                if (node.id == R.id.usersFragment) {

                    UsersFragmentDirections.actionUsersFragmentToShareReportFileDialogFragment(
                        exportFile.file.absolutePath, viewModel.filter.value, exportFile.reportType
                    ).let { action ->
                        findNavController().navigate(action)
                    }
                }
            }

        })

        viewModel.saveFile.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(getString(R.string.saved_successfully))
        })

        // Asks through the host activity for write access to external storage.
        viewModel.askPermissions.observe(viewLifecycleOwner, EventObserver {
            ActivityCompat.requestPermissions(
                requireActivity(), arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 71231
            )

        })

        // While loading, shows the progress bar and hides the add button. Export is also hidden
        // during loading or when isFiscal is false.
        viewModel.loading.observe(viewLifecycleOwner) {
            binding.fileProgressBar.shouldBeVisibleIf(it)
            binding.exportToFileButton.shouldBeHideIf(
                it || viewModel.isFiscal.value == false
            )
            binding.addNewCashier.shouldBeHideIf(it)
        }

        viewModel.error.observe(viewLifecycleOwner, EventObserver {
            showSnackBar(it)
        })

        // A non-null list is copied into a new ArrayList for the adapter. A null list leaves the
        // adapter unchanged but still counts as empty for setContentUi.
        viewModel.listOfUsers.observe(viewLifecycleOwner) {
            it?.let {
                adapter.setItems(ArrayList(it))
            }
            setContentUi(it.isNullOrEmpty())
            // Reads the fiscal config off the observer callback and hides export unless
            // isFiscalOrReadOnly is true.
            viewModel.viewModelScope.launch {
                val fiscalConfig = getPOSFiscalApp().dbRepository.getFiscalConfig()
                if (!fiscalConfig.isFiscalOrReadOnly) {
                    binding.exportToFileButton.hide()
                }
            }
        }

        viewModel.isRemovedSuccessfully.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                showToast(getString(R.string.removed_successfully))
            }
        })

        // The bitmap goes to the activity before navigating, and the preview gets a fresh random
        // UUID each time.
        viewModel.mibeNixPrint.observe(viewLifecycleOwner, EventObserver {

            findNavController().currentDestination?.let { node ->
                if (node.id == R.id.usersFragment) {
                    (activity as FiscalActivity).setPrintOutBitmap(it)
                    UsersFragmentDirections.actionUsersFragmentToPrintOutPreviewFragment(
                        UUID.randomUUID(), false, getString(R.string.user_settings)
                    ).let { action ->
                        findNavController().navigate(action)
                    }
                }

            }
        })

        // The add button is visible only while isEdit is true, the same flag that gates swipe
        // editing.
        viewModel.isEdit.observe(viewLifecycleOwner) { isShow ->
            binding.addNewCashier.shouldBeVisibleIf(isShow)
        }

    }
}
