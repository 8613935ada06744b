package li.yapp.sdk

import backend.BackendStandIn
import java.io.File
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.RuntimeEnvironment

/**
 * The backend stand-in for one test: it serves a fresh temporary folder on the port of the app's settings
 * (`R.integer.api_port`) from before the test's own set-up until after its own tear-down.
 */
class BackendStandInRule : ExternalResource() {
    private val tmp = TemporaryFolder()
    lateinit var content: File
        private set
    lateinit var server: BackendStandIn
        private set

    override fun apply(base: Statement, description: Description): Statement =
        tmp.apply(super.apply(base, description), description)

    override fun before() {
        content = tmp.newFolder()
        // A fixed port, because the app takes it from its settings; two of these rules cannot run
        // at the same time.
        server = BackendStandIn.start(RuntimeEnvironment.getApplication().resources.getInteger(R.integer.api_port), content)
    }

    override fun after() = server.stop()

    /** Writes [text] as the stand-in's answer at [path]. */
    fun serve(path: String, text: String) = File(content, path).run { parentFile!!.mkdirs(); writeText(text) }
}
