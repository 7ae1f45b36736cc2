/*
 * Implements the /gender command, with which a player sets their own chest, back and jiggle
 * customization. The argument count picks the mode. A single argument is treated as an export code
 * and goes to GenderCode.decode. Thirty-three or more arguments are read as positional values:
 * booleans first, then numbers clamped into fixed ranges, then optional trailing groups. Either
 * way, the change is written into the player's gender capability and then sent to that same player
 * in a PacketGenderSync.
 */
package talnovia.commands;

import talnovia.genderNBT.GenderEventHandler;
import talnovia.genderNBT.IGenderData;
import talnovia.network.NetworkHandler;
import talnovia.network.PacketGenderSync;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class CommandGender extends CommandBase {
    
    @Override
    public String func_71517_b() { // getName()
        return "gender";
    }

    @Override
    public String func_71518_a(ICommandSender sender) { // getUsage()
        return "/gender <code>   (copy one with Export in the menu)  OR  /gender "
            + "<hasChest> <hasBack> <hasAbs> <hasChestJiggle> <hasBackJiggle> "
            + "<chestPosX> <chestPosY> <chestPosZ> <chestRotX> <chestRotY> <chestRotZ> <chestScaleX> <chestScaleY> <chestScaleZ> "
            + "<backPosX> <backPosY> <backPosZ> <backRotX> <backRotY> <backRotZ> <backScaleX> <backScaleY> <backScaleZ> "
            + "<chestJigStrength> <chestJigMomentum> <chestJigStretch> <chestJigFalloff> <chestJigPreset> "
            + "<backJigStrength> <backJigMomentum> <backJigStretch> <backJigFalloff> <backJigPreset> "
            + "[backSneakPosX] [backSneakPosY] [backSneakPosZ] [backSneakRotX] [backSneakRotY] [backSneakRotZ] [hasChestStretch] [hasBackStretch] [hasChestOffset]";
    }

    /**
     * Level 0 together with checkPermission returning true lets every player run the command,
     * since it only changes the sender's own data.
     */
    @Override
    public int func_82362_a() { // getRequiredPermissionLevel()
        return 0;
    }

    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) { // checkPermission()
        return true;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException { // execute()
        // The command writes to the sender's capability and sends the packet back to them, so the
        // console and command blocks are refused.
        if (!(sender instanceof EntityPlayerMP)) {
            throw new CommandException("commands.generic.player.only", new Object[0]);
        }

        // Code mode: /gender <code> loads a customization shared via the
        // editor's Export button.
        if (args.length == 1) {
            // Exactly one argument always means code mode. A positional call needs at least 33
            // arguments, so the two modes cannot overlap.
            EntityPlayerMP codePlayer = (EntityPlayerMP) sender;
            IGenderData codeData = codePlayer.getCapability(GenderEventHandler.MY_DATA_CAP, null);
            if (codeData == null) {
                throw new CommandException("Unable to find gender data capability.", new Object[0]);
            }

            // decode throws IllegalArgumentException for text that is not Base64 and for a wrong
            // length or version. It checks these before calling any setter, so a rejected code
            // leaves the data unchanged.
            try {
                GenderCode.decode(args[0], codeData);
            } catch (IllegalArgumentException e) {
                throw new CommandException("That customization code isn't valid. Use Export in the menu to copy a fresh one.", new Object[0]);
            }

            // Only this player receives the sync, and other clients are not told by this command.
            NetworkHandler.NETWORK.sendTo(new PacketGenderSync(codeData), codePlayer);
            sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Customization code applied!"));
            return;
        }

        // Zero arguments, or two to 32, end here with a chat message and usage text rather than an
        // exception. For example, 20 arguments print "Expected 33, received 20".
        if (args.length < 33) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Missing parameters! Expected 33, received " + args.length));
            sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "Usage: " + func_71518_a(sender)));
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) sender;
        IGenderData data = player.getCapability(GenderEventHandler.MY_DATA_CAP, null);
        if (data == null) {
            throw new CommandException("Unable to find gender data capability.", new Object[0]);
        }

        try {
            // Parse the first 5 booleans, then the clamped numeric values
            boolean hasChest = func_180527_d(args[0]);
            // The boolean parser never throws. Any text other than "true" or "1" simply becomes
            // false.
            boolean hasBack = func_180527_d(args[1]);
            boolean hasAbs = func_180527_d(args[2]);
            boolean hasChestJiggle = func_180527_d(args[3]);
            boolean hasBackJiggle = func_180527_d(args[4]);

            // All 33 values are parsed before any setter runs, so a bad number here throws before
            // the data is touched. These ranges match the table in GenderCode and must be kept in
            // step with it.
            float chestPosX = parseAndClamp(args[5], -1.5f, 1.5f);
            float chestPosY = parseAndClamp(args[6], -1.5f, 2.5f);
            float chestPosZ = parseAndClamp(args[7], -2.5f, 2.0f);
            float chestRotX = parseAndClamp(args[8], -180f, 180f);
            float chestRotY = parseAndClamp(args[9], -180f, 180f);
            float chestRotZ = parseAndClamp(args[10], -180f, 180f);
            float chestScaleX = parseAndClamp(args[11], 0.5f, 1.35f);
            float chestScaleY = parseAndClamp(args[12], 0.5f, 1.35f);
            float chestScaleZ = parseAndClamp(args[13], 0.5f, 1.35f);

            float backPosX = parseAndClamp(args[14], -1.5f, 1.6f);
            float backPosY = parseAndClamp(args[15], -2.0f, 1.2f);
            float backPosZ = parseAndClamp(args[16], -2.3f, 1.3f);
            float backRotX = parseAndClamp(args[17], -180f, 180f);
            float backRotY = parseAndClamp(args[18], -180f, 180f);
            float backRotZ = parseAndClamp(args[19], -180f, 180f);
            float backScaleX = parseAndClamp(args[20], 0.5f, 1.5f);
            float backScaleY = parseAndClamp(args[21], 0.5f, 1.5f);
            float backScaleZ = parseAndClamp(args[22], 0.5f, 1.5f);

            // Jiggle physics sliders — clamp within accepted ranges
            float chestJigStr = parseAndClamp(args[23], 0f, 3f);
            float chestJigMom = parseAndClamp(args[24], 0f, 1f);
            float chestJigStc = parseAndClamp(args[25], 0f, 1f);
            float chestJigFal = parseAndClamp(args[26], 0f, 1f);
            // The preset is clamped as a float, so 2.5 is kept as 2.5 and 7 becomes 4.
            float chestJigPre = parseAndClamp(args[27], 0f, 4f);

            float backJigStr = parseAndClamp(args[28], 0f, 3f);
            float backJigMom = parseAndClamp(args[29], 0f, 1f);
            float backJigStc = parseAndClamp(args[30], 0f, 1f);
            float backJigFal = parseAndClamp(args[31], 0f, 1f);
            float backJigPre = parseAndClamp(args[32], 0f, 4f);

            // Apply updates to capability model
            data.setHasChest(hasChest);
            data.setHasBack(hasBack);
            data.setHasAbs(hasAbs);
            data.setHasChestJiggle(hasChestJiggle);
            data.setHasBackJiggle(hasBackJiggle);

            data.setChestPosX(chestPosX);
            data.setChestPosY(chestPosY);
            data.setChestPosZ(chestPosZ);
            data.setChestRotX(chestRotX);
            data.setChestRotY(chestRotY);
            data.setChestRotZ(chestRotZ);
            data.setChestScaleX(chestScaleX);
            data.setChestScaleY(chestScaleY);
            data.setChestScaleZ(chestScaleZ);

            data.setBackPosX(backPosX);
            data.setBackPosY(backPosY);
            data.setBackPosZ(backPosZ);
            data.setBackRotX(backRotX);
            data.setBackRotY(backRotY);
            data.setBackRotZ(backRotZ);
            data.setBackScaleX(backScaleX);
            data.setBackScaleY(backScaleY);
            data.setBackScaleZ(backScaleZ);

            data.setChestJiggleStrength(chestJigStr);
            data.setChestJiggleMomentum(chestJigMom);
            data.setChestJiggleStretch(chestJigStc);
            data.setChestJiggleFalloff(chestJigFal);
            data.setChestJigglePreset(chestJigPre);

            data.setBackJiggleStrength(backJigStr);
            data.setBackJiggleMomentum(backJigMom);
            data.setBackJiggleStretch(backJigStc);
            data.setBackJiggleFalloff(backJigFal);
            data.setBackJigglePreset(backJigPre);

            // Optional trailing sneak pose for back modules (33-38)
            if (args.length >= 39) {
                data.setBackSneakPosX(parseAndClamp(args[33], -2.0f, 2.0f));
                data.setBackSneakPosY(parseAndClamp(args[34], -2.0f, 2.0f));
                data.setBackSneakPosZ(parseAndClamp(args[35], -2.0f, 2.0f));
                data.setBackSneakRotX(parseAndClamp(args[36], -180f, 180f));
                data.setBackSneakRotY(parseAndClamp(args[37], -180f, 180f));
                data.setBackSneakRotZ(parseAndClamp(args[38], -180f, 180f));
            }

            // Optional trailing stretch toggles and chest offset toggle (39-41)
            if (args.length >= 41) {
                data.setHasChestStretch(func_180527_d(args[39]));
                data.setHasBackStretch(func_180527_d(args[40]));
            }
            // Index 41 is the last one read, so any arguments past 42 are ignored.
            if (args.length >= 42) {
                data.setHasChestOffset(func_180527_d(args[41]));
            }

            // Send the updated data back to this player
            NetworkHandler.NETWORK.sendTo(new PacketGenderSync(data), player);

            sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Configuration parsed and updated. Customization active!"));
        } catch (NumberFormatException e) {
            throw new CommandException("Failed to read parameters. Ensure numerical values match clean formats.", new Object[0]);
        }
    }

    /**
     * For example, "2" with range 0..1 gives 1 and "-5" gives 0. Text that is not a number, "NaN"
     * included, throws NumberFormatException, which the caller turns into a CommandException.
     */
    private float parseAndClamp(String argument, float min, float max) throws NumberFormatException {
        // parseFloat also accepts "Infinity" and "-Infinity", which the clamp below turns into max
        // and min.
        float val = Float.parseFloat(argument);
        // Math.max and Math.min return NaN when given NaN, so without this check NaN would pass
        // the clamp unchanged.
        if (Float.isNaN(val)) throw new NumberFormatException(argument);
        return Math.max(min, Math.min(max, val));
    }

    /**
     * Case does not matter for "true", but "1" must match exactly, so "TRUE" gives true and "yes"
     * or "0" give false.
     */
    public static boolean func_180527_d(String argument) {
        return "true".equalsIgnoreCase(argument) || "1".equals(argument);
    }
}
