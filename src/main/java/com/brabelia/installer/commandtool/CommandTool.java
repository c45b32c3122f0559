/*
 * Picks the export or import command from the first argument, ignoring case, and hands it the
 * remaining arguments. It then runs the command and exits with status 0 only if both init and
 * runCommand return true.
 */
package com.brabelia.installer.commandtool;

import com.brabelia.installer.commandtool.commands.ExportUsers;
import com.brabelia.installer.commandtool.commands.ImportUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The command tool: CommandTool export|import &lt;fileName&gt;
 */
public class CommandTool {

    public static void main(String[] args) throws Exception {
        CommandTarget target = null;
        if (args.length > 0 && args[0].equalsIgnoreCase("export")) { //$NON-NLS-1$
            target = new ExportUsers();
        } else if (args.length > 0 && args[0].equalsIgnoreCase("import")) { //$NON-NLS-1$
            target = new ImportUsers();
        }
        // With no command word or an unknown one, it prints the usage and exits with 1, so the
        // subList below always has a first argument to skip.
        if (target == null) {
            System.out.println("Usage: CommandTool export|import <fileName>"); //$NON-NLS-1$
            System.exit(1);
        }
        List arguments = new ArrayList(Arrays.asList(args).subList(1, args.length));
        // If init returns false, the && skips runCommand.
        boolean ok = target.init(arguments) && target.runCommand();
        // The log file is closed whether the command succeeded or not.
        if (target.getLogWriter() != null) {
            target.getLogWriter().closeFile();
        }
        System.exit(ok ? 0 : 1);
    }
}
