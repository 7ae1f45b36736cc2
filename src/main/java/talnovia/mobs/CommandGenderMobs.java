/*
 * Client-side chat command that picks a subcommand from its first argument. It can reload or list
 * the mob definitions, print a mob's model bones, build a starter definition, delete a user
 * definition, or copy user definitions into an assets tree. The two-argument forms are matched
 * first and each returns when done; anything left must be a single word, or the usage text is
 * thrown. modelOf finds a mob id in the Forge entity registry, then the model of its living
 * renderer; bones and autofit both depend on it. remove and autofit reload MobDefinitions.INSTANCE
 * after changing files, so the loaded definitions that list, export all and tab completion read
 * show the change at once.
 */
package talnovia.mobs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.EntityList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * "/gendermobs" — lists and reloads the mob definitions, reads a model's bone names so
 * you can write a definition for a modded mob, and auto-fits, removes and exports the
 * user's own definitions. It never touches a world or a mob.
 */
@SideOnly(Side.CLIENT)
public class CommandGenderMobs extends CommandBase
{
    /** Cap on how many lines a /gendermobs bones listing prints. */
    private static final int MAX_BONE_LINES = 40;

    @Override
    public String func_71517_b()
    {
        return "gendermobs";
    }

    @Override
    public String func_71518_a(ICommandSender sender)
    {
        return "/gendermobs <reload|list|bones <mob id>|autofit <mob id>|remove <mob id>|export <mob id|all>>";
    }

    @Override
    public int func_82362_a()
    {
        return 0;
    }

    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender)
    {
        return true;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException
    {
        // The two-argument forms are tested in turn, and each returns after handling. Example:
        // "bones zombie" goes to listBones, while "bones" on its own falls through, passes the
        // length check below and ends in the final usage error.
        if (args.length == 2 && "bones".equalsIgnoreCase(args[0]))
        {
            listBones(sender, args[1]);
            return;
        }
        if (args.length == 2 && "remove".equalsIgnoreCase(args[0]))
        {
            // Deletes the user's file, so whatever ships in the jar applies again.
            ResourceLocation id = new ResourceLocation(args[1]);
            // Checked before any deletion, so a mob that has only the jar's definition is reported
            // as having no user file rather than being passed to MobDefinitions.remove.
            if (!MobDefinitions.configFile(id).isFile())
            {
                throw new CommandException(args[1] + " has no file in the config folder to remove.");
            }
            if (!MobDefinitions.remove(id))
            {
                throw new CommandException("Could not delete " + MobDefinitions.configFile(id));
            }
            // Reloading before the lookup means get answers for the state without the deleted
            // file. A non-null result therefore means a bundled definition still covers this id.
            MobDefinitions.INSTANCE.reload();
            boolean stillHasDefault = MobDefinitions.INSTANCE.get(id) != null;
            sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Removed your settings for "
                + args[1] + (stillHasDefault ? ". The mod's default applies again." : ". It has no parts now.")));
            return;
        }
        if (args.length == 2 && "export".equalsIgnoreCase(args[0]))
        {
            export(sender, args[1]);
            return;
        }
        if (args.length == 2 && "autofit".equalsIgnoreCase(args[0]))
        {
            autoFit(sender, args[1]);
            return;
        }
        // Everything below takes exactly one argument; for example, "reload now" stops here with
        // the usage text.
        if (args.length != 1)
        {
            throw new WrongUsageException(func_71518_a(sender));
        }

        MobDefinitions defs = MobDefinitions.INSTANCE;
        if ("reload".equalsIgnoreCase(args[0]))
        {
            // lastFailed and lastErrors are read right after this reload, so the skipped files
            // they report come from the same pass as the count.
            int count = defs.reload();
            sender.func_145747_a(new TextComponentString(TextFormatting.GREEN
                + "Loaded " + count + " mob definition(s)."));
            sender.func_145747_a(new TextComponentString(TextFormatting.GRAY
                + "Config files are read from " + new java.io.File(MobDefinitions.configRoot(), "mobs").getAbsolutePath()));
            if (defs.lastFailed() > 0)
            {
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + ""
                    + defs.lastFailed() + " file(s) had mistakes and were skipped:"));
                for (String error : defs.lastErrors())
                {
                    sender.func_145747_a(new TextComponentString(TextFormatting.RED + "  " + error));
                }
            }
        }
        else if ("list".equalsIgnoreCase(args[0]))
        {
            // This message and the loop below are not exclusive, but with no definitions the loop
            // prints nothing, so this line is the only output.
            if (defs.all().isEmpty())
            {
                sender.func_145747_a(new TextComponentString(
                    TextFormatting.GRAY + "No mob definitions are loaded."));
            }
            for (MobDefinition def : defs.all())
            {
                sender.func_145747_a(new TextComponentString(def.describe()));
                sender.func_145747_a(new TextComponentString(TextFormatting.DARK_GRAY + "  from " + def.origin));
            }
        }
        else
        {
            throw new WrongUsageException(func_71518_a(sender));
        }
    }

    /** The model a mob actually renders with. */
    private static ModelBase modelOf(String mob) throws CommandException
    {
        // An unknown id stops here with a message that names the id the player typed.
        net.minecraftforge.fml.common.registry.EntityEntry entry =
            ForgeRegistries.ENTITIES.getValue(new ResourceLocation(mob));
        if (entry == null)
        {
            throw new CommandException("No mob called " + mob + " is installed.");
        }
        net.minecraft.client.renderer.entity.Render<?> render =
            Minecraft.func_71410_x().func_175598_ae().func_78715_a(entry.getEntityClass());
        // Only a living renderer gives a model here. A renderer of another kind, or a living one
        // whose model is null, ends in the exception below.
        if (render instanceof net.minecraft.client.renderer.entity.RenderLivingBase
            && ((net.minecraft.client.renderer.entity.RenderLivingBase<?>) render).func_177087_b() != null)
        {
            return ((net.minecraft.client.renderer.entity.RenderLivingBase<?>) render).func_177087_b();
        }
        throw new CommandException(mob + " has no model that parts can attach to.");
    }

    /** Builds a first-guess set of parts for a mob and saves it for the player to correct. */
    private void autoFit(ICommandSender sender, String mob) throws CommandException
    {
        // Runs first, so an unknown or modelless mob fails before any file check or save.
        ModelBase model = modelOf(mob);
        ResourceLocation id = new ResourceLocation(mob);
        java.io.File file = MobDefinitions.configFile(id);
        // exists() is used, not isFile(), so even a folder of that name blocks the auto-fit. An
        // earlier user file is never overwritten.
        if (file.exists())
        {
            throw new CommandException(mob + " already has a file. Delete " + file.getName()
                + " from the config folder first if you want to auto-fit it again.");
        }
        AutoFit.Result result = AutoFit.fit(model);
        try
        {
            // The JSON is saved and then definitions are reloaded, so the guessed parts take
            // effect on the next frame without a separate reload command.
            MobDefinitions.save(id, result.json);
        }
        catch (java.io.IOException e)
        {
            throw new CommandException("Could not save " + file + ": " + e.getMessage());
        }
        MobDefinitions.INSTANCE.reload();
        sender.func_145747_a(new TextComponentString(TextFormatting.GREEN
            + "Auto-fit saved to " + file.getAbsolutePath()));
        // found false gets only the placement hint. found with guessed gets the bone-number hint
        // instead. The note and the texture warning are printed independently of these, and the
        // texture one only when parts were placed.
        if (!result.found)
        {
            sender.func_145747_a(new TextComponentString(TextFormatting.YELLOW
                + "Couldn't place these automatically. If you can't see them, they may be "
                + "inside the model. Change the position values to move them out."));
        }
        else if (result.guessed)
        {
            sender.func_145747_a(new TextComponentString(TextFormatting.YELLOW
                + "The body part was a guess (bone #" + result.bone + "). "
                + "If it's on the wrong part, pick another with /gendermobs bones " + mob));
        }
        if (result.note != null)
        {
            sender.func_145747_a(new TextComponentString(TextFormatting.YELLOW + result.note));
        }
        if (result.found && !result.textureFound)
        {
            sender.func_145747_a(new TextComponentString(TextFormatting.YELLOW
                + "Couldn't work out the texture area; the texture u and v need setting by hand."));
        }
    }

    /**
     * Where exports go: the configured export folder if one is set, else "../src/main/resources"
     * when it holds the mod's assets (a dev run), else a folder under config/.
     */
    private static java.io.File exportBase()
    {
        // A null or whitespace-only setting counts as unset; for example, "  " trims to empty and
        // falls through to the dev-folder test.
        String chosen = talnovia.GendersConfig.exportFolder == null
            ? "" : talnovia.GendersConfig.exportFolder.trim();
        if (!chosen.isEmpty())
        {
            return new java.io.File(chosen);
        }
        // A relative path, resolved against the working directory. It is chosen only when it
        // already holds assets/talnovia.
        java.io.File dev = new java.io.File("../src/main/resources");
        if (new java.io.File(dev, "assets/talnovia").isDirectory())
        {
            return dev;
        }
        return new java.io.File(MobDefinitions.configRoot(), "export");
    }

    /**
     * "/gendermobs export <mob>|all" — copies the user's own saved definitions to the mod's
     * assets folder (or a resource-pack folder) so they can be shipped.
     */
    private void export(ICommandSender sender, String which) throws CommandException
    {
        List<ResourceLocation> ids = new ArrayList<>();
        // "all" collects only definitions whose source is CONFIG, so ids covered only by bundled
        // files are skipped. If none remain, the command throws before anything is written.
        if ("all".equalsIgnoreCase(which))
        {
            for (MobDefinition def : MobDefinitions.INSTANCE.all())
            {
                if (def.source == MobDefinition.Source.CONFIG)
                {
                    ids.add(def.entity);
                }
            }
            if (ids.isEmpty())
            {
                throw new CommandException("You haven't saved settings for any mob yet."
                    + " Save some in the mob editor first.");
            }
        }
        else
        {
            ResourceLocation id = new ResourceLocation(which);
            // A single id must have a user file, the same test remove uses; an id that is only
            // loaded from the jar is refused.
            if (!MobDefinitions.configFile(id).isFile())
            {
                throw new CommandException(which + " has no saved settings of yours to export.");
            }
            ids.add(id);
        }

        java.io.File base = exportBase();
        java.io.File mobs = new java.io.File(base, "assets/talnovia/mobs");
        int copied = 0;
        try
        {
            for (ResourceLocation id : ids)
            {
                // The id's namespace becomes a folder and its path the file name, so
                // minecraft:zombie lands in assets/talnovia/mobs/minecraft/zombie.json.
                java.io.File target = new java.io.File(
                    new java.io.File(mobs, id.func_110624_b()), id.func_110623_a() + ".json");
                copy(MobDefinitions.configFile(id), target);
                // Counted only after a copy succeeds, so the error message below reports how many
                // mob files got through before the failure.
                copied++;
            }
            // The saved templates are copied as well.
            java.io.File[] templates = new java.io.File(MobDefinitions.configRoot(), "templates").listFiles();
            int templateCount = 0;
            if (templates != null)
            {
                for (java.io.File template : templates)
                {
                    // Only regular files ending in .json at the top level are copied; subfolders
                    // and other files are ignored. Templates keep their file names and replace any
                    // of the same name.
                    if (template.isFile() && template.getName().endsWith(".json"))
                    {
                        copy(template, new java.io.File(
                            base, "assets/talnovia/mob_templates/" + template.getName()));
                        templateCount++;
                    }
                }
            }
            // A folder used as a resource pack needs this file to be recognised as one; a base
            // with the mod's lang folder or an mcmod.info is the mod's own source tree and gets none.
            boolean resourcePack = !new java.io.File(base, "assets/talnovia/lang").exists()
                && !new java.io.File(base, "mcmod.info").exists();
            // An existing pack.mcmeta is never rewritten; one is created only when the base looks
            // like a pack folder and has none yet.
            java.io.File meta = new java.io.File(base, "pack.mcmeta");
            if (resourcePack && !meta.exists())
            {
                try (java.io.Writer writer = new java.io.OutputStreamWriter(
                    new java.io.FileOutputStream(meta), java.nio.charset.StandardCharsets.UTF_8))
                {
                    writer.write("{\n  \"pack\": {\n    \"pack_format\": 3,\n"
                        + "    \"description\": \"Genders mob settings\"\n  }\n}\n");
                }
            }
            // The folder shown is normalised, so a dev-run base such as ../src/main/resources
            // prints without the "..".
            sender.func_145747_a(new TextComponentString(TextFormatting.GREEN
                + "Exported " + copied + " mob file(s)"
                + (templateCount > 0 ? " and " + templateCount + " template(s)" : "")
                + " to " + mobs.getAbsoluteFile().toPath().normalize()));
            sender.func_145747_a(new TextComponentString(TextFormatting.GRAY
                + (resourcePack
                    ? "To ship them with the mod, copy the assets folder from there into the mod's"
                        + " src/main/resources. The folder also works as a resource pack: copy it into resourcepacks."
                    : "They are in the mod's own resources now: build the mod to ship them.")));
        }
        catch (java.io.IOException e)
        {
            // A failure from any copy or from writing pack.mcmeta stops the remaining copies.
            // Files already written stay where they are.
            throw new CommandException("Export stopped after " + copied + " file(s): " + e.getMessage());
        }
    }

    private static void copy(java.io.File from, java.io.File to) throws java.io.IOException
    {
        // Missing parent folders are created first, because Files.copy does not create them.
        // REPLACE_EXISTING lets a repeated export overwrite the previous copies.
        java.io.File folder = to.getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs())
        {
            throw new java.io.IOException("could not create folder " + folder);
        }
        java.nio.file.Files.copy(from.toPath(), to.toPath(),
            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /** Prints a mob's bone names so the user can point a definition at one. */
    private void listBones(ICommandSender sender, String mob) throws CommandException
    {
        // modelOf throws for an unknown or modelless mob before the header is sent, so nothing
        // partial is printed.
        List<String> lines = ModelBones.describe(modelOf(mob));
        // The header counts every bone, not just the shown ones. With 55 bones it says 55, adds
        // the "first 40 shown" note, prints 40 lines in chat and logs all 55.
        sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + ""
            + lines.size() + " bone(s) on " + mob
            + (lines.size() > MAX_BONE_LINES ? " (first " + MAX_BONE_LINES + " shown, all are in the log)" : "")));
        for (int i = 0; i < lines.size(); i++)
        {
            // Always into the log as well, so a long list can still be read.
            talnovia.IqGenders.LOGGER.info("{} bone {}", mob, lines.get(i));
            if (i < MAX_BONE_LINES)
            {
                sender.func_145747_a(new TextComponentString(lines.get(i)));
            }
        }
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args,
        @Nullable BlockPos targetPos)
    {
        // For remove and export, the second argument offers only ids with a CONFIG source, the
        // same set export all would take. export also offers "all" first.
        if (args.length == 2 && ("remove".equalsIgnoreCase(args[0])
            || "export".equalsIgnoreCase(args[0])))
        {
            // Suggest only mobs the user has a saved file for.
            List<String> own = new ArrayList<>();
            if ("export".equalsIgnoreCase(args[0]))
            {
                own.add("all");
            }
            for (MobDefinition def : MobDefinitions.INSTANCE.all())
            {
                if (def.source == MobDefinition.Source.CONFIG)
                {
                    own.add(def.entity.toString());
                }
            }
            return func_175762_a(args, own);
        }
        // bones and autofit work on any installed mob, so every name EntityList returns is
        // offered, whether or not it has a definition yet.
        if (args.length == 2 && ("bones".equalsIgnoreCase(args[0])
            || "autofit".equalsIgnoreCase(args[0])))
        {
            // Offer every registered mob id.
            return func_175762_a(args, EntityList.func_180124_b());
        }
        // The first argument offers the six subcommand words; any other argument count, or a
        // second argument after reload or list, gets no suggestions.
        return args.length == 1
            ? func_71530_a(args, new String[] { "reload", "list", "bones", "autofit", "remove", "export" })
            : Collections.emptyList();
    }
}
