package com.galmelor.posfiscal

import android.os.Looper
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.base.UserRole
import com.galmelor.posfiscal.models.PIN
import com.galmelor.posfiscal.ui.login.login.LoginViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Logging in as a cashier with a PIN on the login screen's view model, against the app's database. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var app: POSFiscalApp
    private lateinit var cashier: User

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as POSFiscalApp
        cashier = User(name = "Anna", lastName = "Nowak", pin = "1234", title = "", role = UserRole.Cashier)
        runBlocking { app.dbRepository.insertIntoDB(cashier) }
    }

    private fun loginViewModel(): LoginViewModel {
        val viewModel = LoginViewModel(app.dbRepository, cashier.id, app)
        waitFor { viewModel.currentUser != null }
        return viewModel
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    private fun LoginViewModel.type(pin: String) = pin.forEach { digit -> inputChar(PIN.entries.first { it.number == "$digit" }) }

    @Test
    fun cashierLogsInWithPin() {
        val viewModel = loginViewModel()
        assertEquals("Anna Nowak", viewModel.userFullName.value)
        viewModel.type("123")
        assertFalse(viewModel.isAllowToLogin.value!!)
        viewModel.type("4")
        assertTrue(viewModel.isAllowToLogin.value!!)
        viewModel.logIn()
        assertEquals(true, viewModel.loginSuccess.value)
        assertNull(viewModel.error.value)
    }

    @Test
    fun wrongPinShowsMessageAndClearsInput() {
        val viewModel = loginViewModel()
        viewModel.type("4321")
        viewModel.logIn()
        assertEquals(app.getString(R.string.invalid_pin), viewModel.error.value)
        assertEquals("", viewModel.pin.value.toString())
        assertNull(viewModel.loginSuccess.value)
    }

    @Test
    fun pinStopsAtTenDigitsAndRemoveDeletesLast() {
        val viewModel = loginViewModel()
        viewModel.type("123456789012")
        assertEquals("1234567890", viewModel.pin.value.toString())
        viewModel.inputChar(PIN.REMOVE)
        assertEquals("123456789", viewModel.pin.value.toString())
    }
}
