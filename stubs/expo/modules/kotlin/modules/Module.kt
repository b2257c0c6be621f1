// Stand-in for Expo's module API (expo.modules.kotlin), which runs only inside the React Native
// app. It has just the members that SharedStorageModule uses, and keeps each Function under its
// name so that a caller runs it with a list of arguments, as the JavaScript side does.
package expo.modules.kotlin.modules

import android.content.Context

class AppContext(val reactContext: Context?)

abstract class Module {
    /** Set by the caller; its reactContext is null while no app context is available. */
    var appContext = AppContext(null)

    abstract fun definition(): ModuleDefinitionData
}

class ModuleDefinitionData(val name: String, private val functions: Map<String, (List<Any?>) -> Any?>) {
    /** Runs the named Function with the arguments in order, as a call from JavaScript does. */
    fun call(function: String, vararg args: Any?): Any? = functions.getValue(function)(args.toList())
}

@Suppress("FunctionName", "UNCHECKED_CAST")
class ModuleDefinitionBuilder {
    private var name = ""
    private val functions = mutableMapOf<String, (List<Any?>) -> Any?>()

    fun Name(name: String) {
        this.name = name
    }

    fun <P0, P1, R> Function(name: String, body: (P0, P1) -> R) {
        // Arguments are cast unchecked, not converted; Expo's own module API converts and checks
        // each argument.
        functions[name] = { args -> body(args[0] as P0, args[1] as P1) }
    }

    fun <P0, P1, P2, R> Function(name: String, body: (P0, P1, P2) -> R) {
        functions[name] = { args -> body(args[0] as P0, args[1] as P1, args[2] as P2) }
    }

    fun build() = ModuleDefinitionData(name, functions)
}

@Suppress("FunctionName")
fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit) = ModuleDefinitionBuilder().apply(block).build()
